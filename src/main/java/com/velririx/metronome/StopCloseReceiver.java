/*
 * Receives the notification buttons' "stop" and "close" broadcasts and turns them into
 * toggleMetronome calls on the fragment.
 */
package com.velririx.metronome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopCloseReceiver extends BroadcastReceiver
{
    final MetronomeFragment metronome;

    StopCloseReceiver (MetronomeFragment metronomeFragment)
    {
        super ();
        metronome = metronomeFragment;
    }

    @Override
    public void onReceive (Context context, Intent intent)
    {
        if (intent.getAction ().equals ("stop"))
        {
            // "stop" pauses while playing and resumes from pause, since toggleMetronome decides by
            // the button's label.
            metronome.toggleMetronome (false, false);
        } else if (intent.getAction ().equals ("close"))
        {
            metronome.toggleMetronome (true, true);
        }
    }
}
