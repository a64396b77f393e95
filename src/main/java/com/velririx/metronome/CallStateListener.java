/*
 * Watches the phone's call state and calls toggleMetronome(false, false) on the fragment when a
 * call rings or is answered.
 */
package com.velririx.metronome;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses a playing metronome when a call rings or is taken.
 */
class CallStateListener extends PhoneStateListener
{
    final MetronomeFragment metronome;

    CallStateListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onCallStateChanged (int state, String phoneNumber)
    {
        // The playing check means toggleMetronome is reached only while the metronome plays. An
        // idle state, or any call state while stopped, does nothing.
        if (metronome.playing && (state == TelephonyManager.CALL_STATE_RINGING
                || state == TelephonyManager.CALL_STATE_OFFHOOK))
        {
            metronome.toggleMetronome (false, false);
        }
    }
}
