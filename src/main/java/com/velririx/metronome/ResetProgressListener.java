/*
 * Copies each animated value onto the bar while it sweeps back to zero after playback stops.
 */
package com.velririx.metronome;

import com.nineoldandroids.animation.ValueAnimator;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

class ResetProgressListener implements ValueAnimator.AnimatorUpdateListener
{
    final MetronomeFragment metronome;
    final HoloCircularProgressBar progressBar;

    ResetProgressListener (MetronomeFragment metronomeFragment,
            HoloCircularProgressBar progressCircle)
    {
        metronome = metronomeFragment;
        progressBar = progressCircle;
    }

    @Override
    public void onAnimationUpdate (ValueAnimator animation)
    {
        // The animated value is a Float because resetProgress builds the animator with ofFloat.
        progressBar.setProgress ((Float) animation.getAnimatedValue ());
    }
}
