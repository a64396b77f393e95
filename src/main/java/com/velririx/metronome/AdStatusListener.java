package com.velririx.metronome;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the ad view once an ad loaded and hides it when loading failed.
 */
class AdStatusListener extends AdListener
{
    final MetronomeFragment metronome;

    AdStatusListener (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    public void onAdLoaded ()
    {
        metronome.adView.setVisibility (View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad (int errorCode)
    {
        metronome.adView.setVisibility (View.GONE);
    }
}
