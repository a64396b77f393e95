/*
 * Flips the fragment's vibrateEnabled flag on tap and notifies the drawer adapter, whose redraw
 * dims the button or, on switching on, gives one short buzz.
 */
package com.velririx.metronome;

import android.view.View;

class VibrateButtonListener implements View.OnClickListener {
    
	final DrawerAdapter adapter;
	
	VibrateButtonListener(DrawerAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view)
	{
		adapter.activity.metronomeFragment.vibrateEnabled = !adapter.activity.metronomeFragment.vibrateEnabled;
    	adapter.activity.drawerAdapter.notifyDataSetChanged();
	}
}
