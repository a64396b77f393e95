/*
 * Dialog click handler that takes no action, whichever button is pressed.
 */
package com.velririx.metronome;

import android.content.DialogInterface;

class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;
	
	NoOpDialogListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
