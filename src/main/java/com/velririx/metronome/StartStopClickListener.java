package com.velririx.metronome;

import android.view.View;

/**
 * Starts or stops the metronome from the start/stop button, with the notification.
 */
class StartStopClickListener implements View.OnClickListener
{
    final MetronomeFragment metronome;

    StartStopClickListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onClick (View view)
    {
        metronome.toggleMetronome (true, false);
    }
}
