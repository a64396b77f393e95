/*
 * Lets the volume slider own a drag. On press it asks parent views not to intercept touches, and
 * on release it allows them again and refreshes the drawer so the volume icon matches. Every event
 * is still passed to the slider and reported as handled.
 */
package com.velririx.metronome;

import android.view.MotionEvent;
import android.view.View;

class VolumeBarTouchListener implements View.OnTouchListener {
    
    final DrawerAdapter adapter;
    
    VolumeBarTouchListener(DrawerAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent ev)
    {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // refresh the adapter to refresh the volume button image
                adapter.activity.drawerAdapter.notifyDataSetChanged();
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        view.onTouchEvent(ev);
        return true;
    }

}
