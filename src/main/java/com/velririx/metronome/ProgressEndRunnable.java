/*
 * Starts the fragment's current progress animator on the UI thread, first clearing the bar when a
 * new measure begins.
 */
package com.velririx.metronome;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

class ProgressEndRunnable implements Runnable
{
    final MetronomeFragment metronome;
    final HoloCircularProgressBar progressBar;

    ProgressEndRunnable (MetronomeFragment metronomeFragment,
            HoloCircularProgressBar progressCircle)
    {
        metronome = metronomeFragment;
        progressBar = progressCircle;
    }

    @Override
    public void run ()
    {
        // At the first step of a measure, the bar is set to 0 so the animator reads 0 as its start
        // and grows from empty.
        if (metronome.progress == (1f / metronome.beatsPerMeasure))
        {
            progressBar.setProgress (0f);
        }
        metronome.progressAnimator.start ();
    }
}
