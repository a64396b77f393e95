package com.velririx.metronome;

import android.view.View;

/**
 * Holding the minus button repeats the step until it is released.
 */
class TempoDecreaseTouchListener extends TempoIncreaseTouchListener
{
    TempoDecreaseTouchListener (MetronomeFragment metronomeFragment)
    {
        super (metronomeFragment);
    }

    @Override
    void step (View view)
    {
        metronome.decreaseTempo (view);
    }
}
