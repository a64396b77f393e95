/*
 * Saves the session under the typed name when the dialog button is clicked, without checking which
 * button it was; an empty name stores nothing.
 */
package com.velririx.metronome;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

class SaveNameDialogListener implements android.content.DialogInterface.OnClickListener {
		
	final MainActivity activity;
	final EditText input;
	
	SaveNameDialogListener(MainActivity activity, EditText input){
		this.activity = activity;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Editable s = input.getText();
    	if(s.length() != 0){
    		activity.addSavedSession(s.toString());
    	}
	}
}
