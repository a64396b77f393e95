package com.velririx.metronome;

import android.view.View;

/**
 * Opens the tempo dialog when the bpm number is tapped.
 */
class StartButtonListener implements View.OnClickListener
{
    final MetronomeFragment metronome;

    StartButtonListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onClick (View view)
    {
        metronome.showTempoDialog ();
    }
}
