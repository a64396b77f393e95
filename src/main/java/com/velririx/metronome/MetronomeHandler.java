/*
 * Turns beat messages into UI updates on the fragment: colours and text of the time signature,
 * vibration, and one progress bar step per message. All updates happen only while the fragment
 * reports playing.
 */
package com.velririx.metronome;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class MetronomeHandler extends Handler
{
    final MetronomeFragment metronome;

    MetronomeHandler (MetronomeFragment metronomeFragment)
    {
        super ();
        metronome = metronomeFragment;
    }

    @Override
    public void handleMessage (Message msg)
    {
        if (metronome.playing)
        {
            // The message's obj must be an Integer beat number.
            Integer beatNumber = (Integer) msg.obj;

            if (beatNumber == 1)
            {
                if (!metronome.resetPending)
                {
                    metronome.fullBeatPending = true;
                }

                if (!metronome.skipTick)
                {
                    metronome.timeSignatureView.setTextColor (Color.parseColor ("#5BBFE3"));
                }
            } else
            {
                if (beatNumber == 2 && metronome.accentEnabled)
                {
                    metronome.timeSignatureView.setTextColor (Color.parseColor ("#A7CB4B"));
                } else
                {
                    metronome.timeSignatureView.setTextColor (Color.parseColor ("#5BBFE3"));
                }
            }

            // The label shows one less than the message number, with 0 wrapping to the last beat;
            // in 4/4, message 1 shows "4/4" and message 2 shows "1/4".
            beatNumber = beatNumber - 1;

            if (beatNumber == 0)
            {
                beatNumber = (int) metronome.beatsPerMeasure;
            }

            // The first message after a start only clears skipTick, with no vibration or label
            // change.
            if (!metronome.skipTick)
            {
                if (metronome.vibrateEnabled)
                {
                    metronome.vibrator.vibrate (50);
                }

                metronome.timeSignatureView.setText (beatNumber
                        + "/"
                        + metronome.noteDenominator
                        + metronome.multiplierLabel);
            } else
            {
                metronome.skipTick = false;
            }
            if (metronome.progressVisible)
            {
                metronome.refreshProgress ();
            }
        }
    }
}
