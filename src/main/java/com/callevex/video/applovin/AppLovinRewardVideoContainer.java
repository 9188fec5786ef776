/*
 * Loads and shows an AppLovin MAX rewarded ad and reports the outcome to a VideoADListener.
 * loadVideoAD() stores the activity and listener, then calls load(). load() builds the
 * MaxRewardedAd and its listener once and requests an ad through loadad(). show() plays a ready ad
 * or starts another load. SDK callbacks drive the rest: a closed ad or a failed display requests
 * the next ad, load failures retry after a growing delay, and requests, clicks, failures and
 * rewards are recorded through RecordAd and AdReqUtils. destroy() releases the ad, so the next
 * load() gets a new instance from getInstance.
 */
package com.callevex.video.applovin;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.callevex.manager.AppLovinSdk;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.callevex.video.common.VideoADListener;
import com.callevex.video.common.VideoContainerImpl;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

import java.util.concurrent.TimeUnit;

/**
 * Wraps one AppLovin MAX rewarded ad for the reward-video slot. The ad object and its listener are
 * created on the first load() and reused until destroy().
 */
public class AppLovinRewardVideoContainer extends VideoContainerImpl {

    /**
     * Null until the first load() and again after destroy(). load() uses this null check to decide
     * whether to build the ad and attach its listener.
     */
    private MaxRewardedAd rewardedAd;
    private Activity activity;
    private VideoADListener videoADListener;
    /**
     * Counts consecutive load failures. onAdLoaded resets it to 0, and onAdLoadFailed allows at
     * most three scheduled retries.
     */
    private int retryAttempt;
    /**
     * Set at the end of load() and cleared by show(). onAdLoaded calls onReady only while it is
     * true.
     */
    private boolean isshow = false;

    @Override
    public void destroy() {
        if (rewardedAd != null)
            rewardedAd.destroy();
        // With the field null, show() does nothing until load() or loadVideoAD() builds a new ad.
        rewardedAd = null;
    }

    @Override
    public void show() {
        if (rewardedAd != null) {
            if (rewardedAd.isReady())
                rewardedAd.showAd();
            else
                load(activity);
        }
        // The flag is cleared after the branch even when load() has just set it, so a load started
        // from show() completes without an onReady call.
        isshow = false;
    }


    @Override
    public void loadVideoAD(Activity act, VideoADListener listener) {
        super.loadVideoAD(act, listener);

        // The anonymous listener reads videoADListener each time it fires, so replacing the
        // listener here also redirects an already attached ad listener.
        this.activity = act;
        this.videoADListener = listener;
        load(act);
    }


    /**
     * Records a reward request in both trackers even when rewardedAd is null and no load is
     * issued.
     */
    private void loadad() {
        if (rewardedAd != null)
            rewardedAd.loadAd();
        RecordAd.record(activity, RecordAd.Type.Award, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.reward, AdType.request, AdType.unknown);

    }

    public void load(Activity activity) {

        if (rewardedAd == null) {
            var video_id = Configure.getIdModel(AppLovinSdk.TAG).getAwardid();
            rewardedAd = MaxRewardedAd.getInstance(video_id, activity);

            // Inside this listener, activity means the parameter of the load() call that created
            // it, not the field, so its records keep using that first activity.
            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    if (videoADListener != null)
                        videoADListener.onReward();
                    RecordAd.record(activity, RecordAd.Type.Award, RecordAd.Action.ready);
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // A successful load ends the failure streak, so the next failure starts the
                    // backoff again at 2 seconds.
                    retryAttempt = 0;
                    if (isshow)
                        if (videoADListener != null)
                            videoADListener.onReady();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Requests the next ad as soon as the current one closes, so a later show()
                    // can find it ready.
                    loadad();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    RecordAd.record(activity, RecordAd.Type.Award, RecordAd.Action.click);
                    AdReqUtils.getInstance().setRecord(AdType.reward, AdType.onclick, AdType.unknown);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e("==============video", adUnitId + "==" + error.getMessage());
                    RecordAd.record(activity, RecordAd.Type.Award, RecordAd.Action.fail);

                    // onNoReward is sent for every failed load, including failures of the delayed
                    // retries.
                    if (videoADListener != null)
                        videoADListener.onNoReward();

                    retryAttempt++;
                    // From the fourth consecutive failure on, no retry is scheduled, and the next
                    // request comes only when load() or loadad() runs again.
                    if (retryAttempt > 3)
                        return;
                    // exponential backoff before retrying the load
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    // The Handler binds to the looper of the thread running this callback. The
                    // retry goes through loadad(), so it is recorded as a new request.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadad();
                        }
                    }, delayMillis);

                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                    loadad();
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }
            });
        }
        // Runs on every call, so calling load() again while a load is pending issues another
        // loadAd() request.
        loadad();
        isshow = true;
    }
}
