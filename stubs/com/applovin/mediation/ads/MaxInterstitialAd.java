package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

/** Stand-in for AppLovin MAX's interstitial: showing it logs "shown". */
public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    @Override
    void loaded(boolean ok) {
    }

    @Override
    void shown() {
        Log.i("MaxInterstitialAd", "shown " + adUnitId);
    }
}
