/*
 * Consumes long presses on rows up to and including headerCount and lets others through; with
 * headerCount 3, position 3 returns true and 4 returns false.
 */
package com.velririx.metronome;

import android.view.View;
import android.widget.AdapterView;

class PresetLongClickListener implements
		AdapterView.OnItemLongClickListener {
	
	final MainActivity activity;
	
	PresetLongClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View convertView, int pos, long id) {
		return pos <= activity.headerCount;
	}
}
