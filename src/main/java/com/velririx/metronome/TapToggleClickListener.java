package com.velririx.metronome;

import android.view.View;

/**
 * Raises the tempo one step on a tap of the plus button.
 */
class TapToggleClickListener implements View.OnClickListener
{
    final MetronomeFragment metronome;

    TapToggleClickListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onClick (View view)
    {
        metronome.increaseTempo (view);
    }
}
