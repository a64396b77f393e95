package com.velririx.metronome;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holding the plus button repeats the step until it is released; a tap is left to the
 * click listener.
 */
class TempoIncreaseTouchListener implements View.OnTouchListener, Runnable
{
    final MetronomeFragment metronome;

    TempoIncreaseTouchListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    private View button;
    private boolean repeated;

    @Override
    public boolean onTouch (View view, MotionEvent event)
    {
        switch (event.getAction ())
        {
            case MotionEvent.ACTION_DOWN:
                button = view;
                repeated = false;
                view.postDelayed (this, 400);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks (this);
                // After a hold the release is no tap, so the click listener must not step again.
                if (repeated)
                {
                    view.setPressed (false);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void run ()
    {
        repeated = true;
        step (button);
        button.postDelayed (this, 100);
    }

    void step (View view)
    {
        metronome.increaseTempo (view);
    }
}
