/*
 * Copies each animated value onto the circular bar, so the bar follows the beat animation frame by
 * frame.
 */
package com.velririx.metronome;

import com.nineoldandroids.animation.ValueAnimator;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final MetronomeFragment metronome;
    final HoloCircularProgressBar progressBar;

    ProgressUpdateListener (MetronomeFragment metronomeFragment,
            HoloCircularProgressBar progressCircle)
    {
        metronome = metronomeFragment;
        progressBar = progressCircle;
    }

    @Override
    public void onAnimationUpdate (ValueAnimator animation)
    {
        // The animator is built with float values, so the animated value is a Float.
        progressBar.setProgress ((Float) animation.getAnimatedValue ());
    }
}
