/*
 * A drawer toggle that swaps the toolbar title once the drawer settles. When closed it shows the
 * activity's currentTitle, and when open it shows settingsTitle, each in a condensed sans-serif
 * typeface across the whole text. Both callbacks then invalidate the options menu, so it is
 * rebuilt for the new drawer state.
 */
package com.velririx.metronome;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {
	
	final MainActivity activity;
	
	/**
	 * The MainActivity is kept apart from the Activity given to the base toggle, because the
	 * titles and the support action bar are read from it.
	 */
	DrawerToggleListener(MainActivity activity, Activity activityArg,
			DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		
		super(activityArg, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		
		this.activity = activity;
	}
	
	/** Called when a drawer has settled in a completely closed state */
    @Override
    public void onDrawerClosed(View view) {
    	SpannableString s = new SpannableString(activity.currentTitle);
    	// A span from 0 to the length styles the entire title.
    	s.setSpan(new TypefaceSpan("sans-serif-condensed"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.getSupportActionBar().setTitle(s);
        ActivityCompat.invalidateOptionsMenu(activity);
    }

    /** Called when a drawer has settled in a completely open state */
    @Override
    public void onDrawerOpened(View drawerView) {
    	SpannableString s = new SpannableString(activity.settingsTitle);
    	s.setSpan(new TypefaceSpan("sans-serif-condensed"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	activity.getSupportActionBar().setTitle(s);
        ActivityCompat.invalidateOptionsMenu(activity);
    }
}
