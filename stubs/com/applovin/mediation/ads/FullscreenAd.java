package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AppLovin MAX: what its interstitial and rewarded ads share. A load succeeds on the
 * main looper unless the ad unit id is empty; showing a ready ad uses it up.
 */
abstract class FullscreenAd {

    final String adUnitId;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    abstract void loaded(boolean ok);

    abstract void shown();

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = adUnitId != null && !adUnitId.isEmpty();
            loaded(ready);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (ready) {
            ready = false;
            shown();
        }
    }
}
