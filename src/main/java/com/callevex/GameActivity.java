/*
 * Starts the engine and the ad SDK, then serves the engine's requests through the inner Call that
 * is handed to JniUtil. Video and payment requests leave their action code in code. Later,
 * onReward or onNoReward reports that code to both the JS bridge and the native engine. Lifecycle
 * steps are passed on to JniUtil.
 */
package com.callevex;

import android.app.Activity;
import android.os.Bundle;

import com.billing.Billing;
import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.callevex.video.common.VideoADListener;
import com.util.JniCall;
import com.util.JniUtil;
import com.util.JsUtil;

/**
 * The launcher activity: it hosts the engine and answers its calls. A video's or a payment's
 * result goes back to the game for the code last asked for.
 */
public class GameActivity extends Activity implements VideoADListener {

    /**
     * Starts at 0, so a result that comes before any request reports code 0. A newer request
     * replaces the code that an older request's result will report.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before SdkManager.init, because the ad unit ids are read through
        // Configure.act.
        Configure.act = this;
        System.loadLibrary("cocos2djs");
        JniUtil.init(new Call(), savedInstanceState);
        SdkManager.getInstance().init(this, this);
        JniUtil._callGameStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        JniUtil.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JniUtil.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JniUtil.onResume();
    }

    @Override
    protected void onDestroy() {
        JniUtil.onFinish();
        super.onDestroy();
    }

    @Override
    public void onReward() {
        // The native engine gets 0 here and 1 from onNoReward.
        JsUtil.callJs(code, 0);
        JniUtil._callCJson(code, 0);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onNoReward() {
        // The one-argument form reaches the JS bridge as cpp_CallByLost(code).
        JsUtil.callJs(code);
        JniUtil._callCJson(code, 1);
    }

    /**
     * Keeps value under key when it beats the value kept there.
     */
    private void keepBest(String key, int value) {
        var share = JniCall.getShare(this);
        // The MIN_VALUE default lets any first value above MIN_VALUE be kept, and a tie is not
        // written. With 50 stored, 30 is dropped and 70 replaces it.
        if (value > share.getInt(key, Integer.MIN_VALUE))
            share.edit().putInt(key, value).apply();
    }

    private class Call extends JniCall {

        @Override
        public Activity getAct() {
            return GameActivity.this;
        }

        @Override
        public void jniCall(int actionCode) {
            code = actionCode;
            SdkManager.getInstance().showVideo();
        }

        @Override
        public void showPauseAd(boolean show, float y) {
            // The pause, result and native slots all move one shared ad view.
            SdkManager.getInstance().showAdView(show, y);
        }

        @Override
        public void showResultAd(boolean show, float y) {
            SdkManager.getInstance().showAdView(show, y);
        }

        @Override
        public void showNativeView(float y) {
            SdkManager.getInstance().showAdView(true, y);
        }

        @Override
        public void closeNativeView() {
            SdkManager.getInstance().showAdView(false, 0);
        }

        @Override
        public void jniCallRank(int rankType, int gm, int md, int score) {
            // rankType 1, gm 2 and md 3 give the key rank_1_2_3.
            keepBest("rank_" + rankType + "_" + gm + "_" + md, score);
        }

        @Override
        public void jniCallRank_submitByName(String rank_name, int value) {
            keepBest(rank_name, value);
        }

        @Override
        public void jniPay(int actionCode) {
            // Set first so the reply reports this code; Billing.purchase answers at once.
            code = actionCode;
            if (Billing.purchase(actionCode))
                onReward();
            else
                onNoReward();
        }

        @Override
        public void jniLevel(String levelName, int level, int cmd) {
            // JniUtil.jniLevel has sent the analytics already.
        }

        @Override
        public void jniAction(int actionCode, String value) {
            Utils.RunApp(GameActivity.this, value);
        }
    }
}
