/*
 * Forwards each tap on a drawer row to the activity's handleDrawerClick with the row's position;
 * the view and id are not used.
 */
package com.velririx.metronome;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	
	final MainActivity activity;
	
	DrawerItemClickListener(MainActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.handleDrawerClick(position);
    }
}
