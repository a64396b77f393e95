/*
 * Holds the options row's three buttons and is stored as that row view's tag.
 */
package com.velririx.metronome;

import android.widget.ImageButton;

public class OptionsViewHolder {

		public ImageButton volumeButton;
        public ImageButton vibrateButton;
        public ImageButton downbeatButton;
}
