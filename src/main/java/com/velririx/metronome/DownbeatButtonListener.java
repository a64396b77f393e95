package com.velririx.metronome;

import android.view.View;

/**
 * Flips the downbeat accent and redraws the drawer to match.
 */
class DownbeatButtonListener implements View.OnClickListener {
        
	final DrawerAdapter adapter;
	
	DownbeatButtonListener(DrawerAdapter adapter){
		this.adapter = adapter;
	}
	
		@Override
		public void onClick(View view)
		{
			adapter.activity.metronomeFragment.downbeatOn = !adapter.activity.metronomeFragment.downbeatOn;
	    	adapter.activity.drawerAdapter.notifyDataSetChanged();
		}
}
