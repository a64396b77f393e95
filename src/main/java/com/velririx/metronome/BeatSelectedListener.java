/*
 * Reads the beat count of the picked TempoItem into the fragment's beatsPerMeasure, then rebuilds
 * the time-signature label from that count, the current noteDenominator and multiplierLabel.
 */
package com.velririx.metronome;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the beats per bar from the beat spinner.
 */
class BeatSelectedListener implements AdapterView.OnItemSelectedListener
{
    final MetronomeFragment metronome;

    BeatSelectedListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
    {
        metronome.beatsPerMeasure = ((TempoItem) parent.getItemAtPosition (position)).getBeats ();
        // The label is rebuilt from the current fields. For example, 7 beats over denominator 8
        // reads 7/8 followed by multiplierLabel.
        metronome.timeSignatureView.setText (metronome.beatsPerMeasure + "/"
                + metronome.noteDenominator + metronome.multiplierLabel);
    }

    /**
     * With nothing selected, the beat count stays as it was.
     */
    @Override
    public void onNothingSelected (AdapterView<?> parent)
    {
    }
}
