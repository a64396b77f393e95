package com.velririx.metronome;

import android.os.SystemClock;
import android.view.View;

/**
 * Sets the tempo from the time between the last two taps.
 */
class TapTempoClickListener implements View.OnClickListener
{
    final MetronomeFragment metronome;

    TapTempoClickListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onClick (View view)
    {
        metronome.previousTapTime = metronome.lastTapTime;
        metronome.lastTapTime = SystemClock.uptimeMillis ();
        // Taps too far apart or too close together give a tempo outside the bounds and are ignored.
        double tapBpm = 60000d / (metronome.lastTapTime - metronome.previousTapTime);
        if (tapBpm >= metronome.minTempo && tapBpm <= metronome.maxTempo)
        {
            metronome.bpm = (short) tapBpm;
            metronome.updateTempo ();
        }
    }
}
