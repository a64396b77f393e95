/*
 * Mutes or restores the metronome on tap by toggling tickEnabled and setting volume to 0 or 100,
 * passes 0.0 or 1.0 to a running engine, and refreshes the drawer. Unmuting always restores 100,
 * not the earlier slider value.
 */
package com.velririx.metronome;

import android.view.View;

class VolumeButtonListener implements View.OnClickListener {
	
	final DrawerAdapter adapter;
	
	VolumeButtonListener(DrawerAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view)
	{
		adapter.activity.metronomeFragment.tickEnabled = !adapter.activity.metronomeFragment.tickEnabled;
		if(!adapter.activity.metronomeFragment.tickEnabled) 
			adapter.activity.metronomeFragment.volume = 0;
		else
			adapter.activity.metronomeFragment.volume = 100;
		// The engine takes the seek bar's 0 to 1 scale.
		if (adapter.activity.metronomeFragment.engine != null)
			adapter.activity.metronomeFragment.engine.setVolume((float)adapter.activity.metronomeFragment.volume/100);
    	adapter.activity.drawerAdapter.notifyDataSetChanged();
	}
}
