/*
 * Reads the picked NoteValue's denominator into the fragment, sets tempoMultiplier from it and
 * rebuilds the time-signature label from the beats, the denominator and multiplierLabel.
 */
package com.velririx.metronome;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the note value from the note spinner; an eighth note plays double time.
 */
class SubdivisionSelectedListener implements AdapterView.OnItemSelectedListener
{
    final MetronomeFragment metronome;

    SubdivisionSelectedListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
    {
        metronome.noteDenominator = ((NoteValue) parent.getItemAtPosition (position))
                .getDenominator ();
        // Only denominator 8 gives multiplier 2. Any other value, such as 4, gives 1.
        metronome.tempoMultiplier = (short) (metronome.noteDenominator == 8 ? 2 : 1);
        // The label shows the new denominator at once, for example 3 beats with 8 reads 3/8
        // followed by multiplierLabel.
        metronome.timeSignatureView.setText (metronome.beatsPerMeasure + "/"
                + metronome.noteDenominator + metronome.multiplierLabel);
    }

    /**
     * With nothing selected, the note value and multiplier stay as they were.
     */
    @Override
    public void onNothingSelected (AdapterView<?> parent)
    {
    }
}
