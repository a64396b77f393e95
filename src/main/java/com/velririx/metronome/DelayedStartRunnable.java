package com.velririx.metronome;

/**
 * Starts the reset animation that resetProgress has just built.
 */
class DelayedStartRunnable implements Runnable
{
    final MetronomeFragment metronome;

    DelayedStartRunnable (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void run ()
    {
        metronome.progressAnimator.start ();
    }
}
