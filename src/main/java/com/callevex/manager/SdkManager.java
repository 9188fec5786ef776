package com.callevex.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.callevex.sdk.Configure;
import com.callevex.video.applovin.AppLovinRewardVideoContainer;
import com.callevex.video.common.VideoADListener;
import com.callevex.video.common.VideoContainerImpl;

/**
 * The rewarded video, the spot interstitial and one ad view for the pause, result and native
 * slots. Requests from the engine's thread run on the UI thread.
 */
public class SdkManager {

    private static SdkManager instance;
    private Activity act;
    private VideoContainerImpl video;
    private MaxInterstitialAd spot;
    private MaxAdView adView;

    public static SdkManager getInstance() {
        if (instance == null)
            instance = new SdkManager();
        return instance;
    }

    public void init(Activity act, VideoADListener listener) {
        this.act = act;
        var ids = Configure.getIdModel(AppLovinSdk.TAG);
        video = new AppLovinRewardVideoContainer();
        video.loadVideoAD(act, listener);
        spot = new MaxInterstitialAd(ids.getSpotid(), act);
        spot.loadAd();
        adView = new MaxAdView(ids.getBannerid(), act);
        adView.setVisibility(View.GONE);
        act.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.loadAd();
    }

    public void showVideo() {
        act.runOnUiThread(() -> video.show());
    }

    /**
     * Shows the interstitial when it is ready, otherwise loads it for the next call.
     */
    public void showSpot(String result) {
        act.runOnUiThread(() -> {
            if (spot.isReady())
                spot.showAd();
            else
                spot.loadAd();
        });
    }

    /**
     * Shows the ad view at y pixels from the top, or hides it.
     */
    public void showAdView(boolean show, float y) {
        act.runOnUiThread(() -> {
            adView.setY(y);
            adView.setVisibility(show ? View.VISIBLE : View.GONE);
        });
    }
}
