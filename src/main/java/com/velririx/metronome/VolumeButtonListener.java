package com.velririx.metronome;

import android.view.View;

/**
 * Toggles mute, setting volume to 0 or 100.
 */
class VolumeButtonListener implements View.OnClickListener {
	
	final DrawerAdapter adapter;
	
	VolumeButtonListener(DrawerAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view)
	{
		adapter.activity.metronomeFragment.tickEnabled = !adapter.activity.metronomeFragment.tickEnabled;
		if(!adapter.activity.metronomeFragment.tickEnabled) 
			adapter.activity.metronomeFragment.volume = 0;
		else
			adapter.activity.metronomeFragment.volume = 100;
		// Passes volume without dividing by 100, so unmuting sends 100.0, not the 1.0 scale used
		// by the seek bar.
		if (adapter.activity.metronomeFragment.engine != null)
			adapter.activity.metronomeFragment.engine.setVolume((float)adapter.activity.metronomeFragment.volume);
    	adapter.activity.drawerAdapter.notifyDataSetChanged();
	}
}
