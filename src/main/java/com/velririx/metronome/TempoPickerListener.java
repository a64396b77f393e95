package com.velririx.metronome;

import android.widget.NumberPicker;

/**
 * Keeps the tempo dialog's picked value until OK applies it.
 */
class TempoPickerListener implements NumberPicker.OnValueChangeListener
{
    final MetronomeFragment metronome;

    TempoPickerListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onValueChange (NumberPicker picker, int oldValue, int newValue)
    {
        metronome.savedBpm = newValue;
    }
}
