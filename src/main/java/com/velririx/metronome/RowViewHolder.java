/*
 * References to one drawer row's views, filled in when its layout is inflated.
 */
package com.velririx.metronome;

import android.widget.SeekBar;
import android.widget.TextView;

public class RowViewHolder {
	public TextView title;
    public TextView subtitle;
    public SeekBar volumeBar;
    public boolean checked = false;

}
