/*
 * Toggles the metronome fragment's accentEnabled flag on tap and notifies the drawer adapter, so
 * the options row redraws with the new alpha.
 */
package com.velririx.metronome;

import android.view.View;

class DownbeatButtonListener implements View.OnClickListener {
        
	final DrawerAdapter adapter;
	
	DownbeatButtonListener(DrawerAdapter adapter){
		this.adapter = adapter;
	}
	
		@Override
		public void onClick(View view)
		{
			adapter.activity.metronomeFragment.accentEnabled = !adapter.activity.metronomeFragment.accentEnabled;
	    	adapter.activity.drawerAdapter.notifyDataSetChanged();
		}
}
