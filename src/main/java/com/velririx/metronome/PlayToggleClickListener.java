package com.velririx.metronome;

import android.view.View;

/**
 * Lowers the tempo one step on a tap of the minus button.
 */
class PlayToggleClickListener implements View.OnClickListener
{
    final MetronomeFragment metronome;

    PlayToggleClickListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onClick (View view)
    {
        metronome.decreaseTempo (view);
    }
}
