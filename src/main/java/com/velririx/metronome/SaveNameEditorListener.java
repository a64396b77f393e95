/*
 * Lets the keyboard's Done action save the session from the name field, skipping empty names as
 * the dialog button does, and then dismiss the dialog.
 */
package com.velririx.metronome;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SaveNameEditorListener implements TextView.OnEditorActionListener {
	
	final MainActivity activity;
	
	SaveNameEditorListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
	    if (actionId == EditorInfo.IME_ACTION_DONE) {
	    	Editable input = (Editable)v.getText();
	    	if(input.length() != 0){
	    		activity.addSavedSession(input.toString());
	    	}
	    	activity.saveDialog.dismiss();
	        handled = true;
	    }
	    // False for other actions, so the editor's default handling still runs.
	    return handled;
	}
	
}
