/*
 * Showing fires displayed, rewarded and hidden at once here, while the real MAX SDK fires them as
 * the user watches.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for AppLovin MAX's rewarded ad: showing it displays it, rewards the user and closes it.
 */
public class MaxRewardedAd extends FullscreenAd {

    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    @Override
    void loaded(boolean ok) {
        if (listener == null)
            return;
        if (ok)
            listener.onAdLoaded(new MaxAd());
        else
            listener.onAdLoadFailed(adUnitId, new MaxError("no ad unit id"));
    }

    @Override
    void shown() {
        var ad = new MaxAd();
        listener.onAdDisplayed(ad);
        listener.onUserRewarded(ad, new MaxReward());
        listener.onAdHidden(ad);
    }
}
