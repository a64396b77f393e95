/*
 * Copies the tempo held in savedBpm into bpm on OK, then calls updateTempo so the change takes
 * effect.
 */
package com.velririx.metronome;

import android.content.DialogInterface;

/**
 * OK of the tempo dialog: applies the picked tempo.
 */
class TempoConfirmListener implements DialogInterface.OnClickListener
{
    final MetronomeFragment metronome;

    TempoConfirmListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onClick (DialogInterface dialog, int which)
    {
        // savedBpm is an int from the picker, narrowed here to the short that bpm holds.
        metronome.bpm = (short) metronome.savedBpm;
        metronome.updateTempo ();
    }
}
