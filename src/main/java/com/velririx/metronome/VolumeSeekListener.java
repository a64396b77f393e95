/*
 * Keeps the fragment's volume in step with the slider. Each change stores the 0 to 100 value and,
 * when an engine exists, sends it progress/100, so 75 gives 0.75.
 */
package com.velririx.metronome;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener{
    
	final MainActivity activity;
	
	VolumeSeekListener(MainActivity activity){
		this.activity = activity;
	}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
      activity.metronomeFragment.volume = (short)progress;
      
      if (activity.metronomeFragment.engine != null)
	    	activity.metronomeFragment.engine.setVolume((float)progress/100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    	// Releasing above 0 re-enables ticks that the volume button had muted; releasing at 0
    	// leaves tickEnabled as it is.
    	if(!activity.metronomeFragment.tickEnabled && activity.metronomeFragment.volume > 0)
          activity.metronomeFragment.tickEnabled = true;
    }
}
