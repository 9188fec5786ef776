/*
 * Bridges a native or script game layer to the Android host through static entry points and one
 * shared instance. init() stores the JniCall host and picks the engine type, after which getOpen()
 * hands out the instance. That instance's methods log and forward ad, rank, pay, level and action
 * requests to the host. The lifecycle methods pass pause, resume and finish states to native code,
 * and the _call wrappers reach their native functions, only when the engine type is 0. Analytics
 * go to UMGameAgent, and preference reads go to the SharedPreferences from JniCall.getShare.
 */
package com.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.umeng.analytics.game.UMGameAgent;

import java.io.IOException;
import java.util.ArrayList;

public class JniUtil {

    /**
     * The native functions that have a public wrapper below are called only when _engineType is 0.
     */
    private static native void callC(int action);

    private static native void callCJson(int action, int arg);

    private static native void callGameInit(String key, String value);

    private static native void callActState(int state);

    private static native void callCPkg(int length);

    private static native void callGameStart();

    /**
     * Both stay null until init() runs. getOpen() returns util, and most methods use call without
     * a null check.
     */
    static JniUtil util;
    static JniCall call;

    public static void init(JniCall jniCall, Bundle b) {
        init(jniCall, b, 0);
    }

    /**
     * A non-zero engineType is taken as given, while 0 asks for detection from the assets.
     */
    public static void init(JniCall jniCall, Bundle b, int engineType) {
        call = jniCall;
        // main.js in assets marks the JS engine
        if (engineType == 0)
            _engineType = isFileExists("main.js") ? 2 : 0;
        else
            _engineType = engineType;

        // Created here so that getOpen() returns an instance that forwards to the host stored
        // above.
        util = new JniUtil();
        call.getAct().getPackageName();
        Configure.getChannel(call.getAct());
    }

    static boolean isFileExists(String filename) {
        var mngr = call.getAct().getAssets();
        try {
            // Only the top level of the assets folder is listed, so a main.js inside a subfolder
            // is not found.
            var fileNames = mngr.list("");
            for (var name : fileNames) {
                if (name.equals(filename)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A failed listing is printed and treated as the file being absent.
            e.printStackTrace();
        }
        return false;
    }

    public static void callJni(String json) {
        System.out.println(">>>>>>>>>>>data:" + json);
    }

    public static void gameAction(String actionName) {
        System.out.println(">>>>>>jniCall>>>actionName:" + actionName);
        // Hyphens become underscores before the event is sent, so "level-up" is logged as
        // "level_up".
        UMGameAgent.onEvent(call.getAct(), actionName.replaceAll("-", "_"));
    }

    public static void gameSpot(String result) {
        System.out.println(">>>>>>jniCall>>>gameSpot:" + result);
        SdkManager.getInstance().showSpot(result);
    }

    /**
     * State codes that onPause, onResume and onFinish pass to the native callActState.
     */
    static final int STATE_PAUSE = 10;
    static final int STATE_RESUME = 20;
    static final int STATE_FINISH = 30;
    /**
     * 0 enables native forwarding, 2 is set when main.js is found, and any other value comes from
     * the engineType argument of init().
     */
    static int _engineType = 0;

    public static void onStart() {
        // Returns quietly when init() has not run or the host has no activity.
        if (call == null || call.getAct() == null) return;
        if (Utils.getPhoneVcode(call.getAct()) >= Build.VERSION_CODES.O) {
            //8.0及以上动态申请权限
            var list = new ArrayList<String>();
            if (!Utils.isCanWriteSDStorage(call.getAct())) {
                list.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (!Utils.isCanPhoneState(call.getAct())) {
                list.add("android.permission.READ_PHONE_STATE");
            }
            // An empty list means both permissions are already held, so no request is made. 18 is
            // the request code sent with the request.
            if (list.size() > 0) {
                Utils.requestPermission(call.getAct(), list.toArray(new String[0]), 18);
            }
        }
    }

    public static void onPause() {
        // Native code hears about state changes only when the engine type is 0.
        if (_engineType == 0)
            callActState(STATE_PAUSE);
    }

    public static void onResume() {
        if (_engineType == 0)
            callActState(STATE_RESUME);
    }

    public static void onFinish() {
        if (_engineType == 0)
            callActState(STATE_FINISH);
    }

    public static void _callCJson(int action, int arg) {
        if (_engineType == 0)
            callCJson(action, arg);
    }

    public static void _callCPkg(int length) {
        if (_engineType == 0)
            callCPkg(length);
    }

    public static void _callGameStart() {
        if (_engineType == 0)
            callGameStart();
    }

    /**
     * Instance methods are reached through getOpen(), so each of them relies on call having been
     * set by init().
     */
    public void jniCall(int actionCode) {
        System.out.println(">>>>>>jniCall>>>>action:" + actionCode);
        call.jniCall(actionCode);
    }

    public void showPauseAd(boolean show, float y) {
        call.showPauseAd(show, y);
    }

    public void showResultAd(boolean show, float y) {
        call.showResultAd(show, y);
    }

    public void showNativeView(float y) {
        call.showNativeView(y);
    }

    public void closeNativeView() {
        call.closeNativeView();
    }

    public void jniCallRank(int rankType, int gm, int md, int score) {
        android.util.Log.i("Cocos2dJNI", ">>>>>>jniCallRank>>>>score:" + gm + "  score1:" + md + "  score2:" + score);
        call.jniCallRank(rankType, gm, md, score);
    }

    public void jniCallRank_submitByName(String rank_name, int value) {
        android.util.Log.i("Cocos2dJNI", ">>>>>>jniCallRank_submitByName>>>>rank_name:" + rank_name + "   value:" + value);
        call.jniCallRank_submitByName(rank_name, value);
    }

    public void callPay(int actionCode) {
        System.out.println(">>>>>>callPay>>>>actionCode:" + actionCode);
        call.jniPay(actionCode);
    }

    public void jniLevel(String levelName, int level, int cmd) {
        android.util.Log.i("Cocos2dJNI", ">>>>>>jniLevel>>>>mode:" + levelName + "  level:" + level + "  actionMode:" + cmd);
        // 0 starts a level and 1 finishes it. Any other value counts as a failure. The event name
        // is levelName, an underscore, then level, for example "mode_3".
        if (cmd == 0) {
            UMGameAgent.startLevel(levelName + "_" + level);
        } else if (cmd == 1) {
            UMGameAgent.finishLevel(levelName + "_" + level);
        } else {
            UMGameAgent.failLevel(levelName + "_" + level);
        }
        // The analytics event is sent before the host is told, so it is logged even if the host
        // call throws.
        call.jniLevel(levelName, level, cmd);
    }

    public void jniAction(int actionCode, String value) {
        android.util.Log.i("Cocos2dJNI", ">>>>>>jniAction>>>>actionCode:" + actionCode + "  url:" + value);
        call.jniAction(actionCode, value);
    }

    public static Object getOpen() {
        android.util.Log.i("Cocos2dJNI", "----------JniUtil");
        // Null until init() runs. JsUtil casts this result to JniUtil before each call it
        // forwards.
        return util;
    }

    public static void Vibrate(int milliseconds) {
        android.util.Log.i("JniUtil", ">>>>>U3D>>>>>milliseconds:" + milliseconds);
        // Any exception, including a null call or a missing vibrator service, is swallowed, and
        // the vibration is silently dropped.
        try {
            Vibrator vibrator = (Vibrator) call.getAct().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        } catch (Exception e) {

        }
    }

    public String getStringValue(String key) {
        android.util.Log.i("JniUtil", ">>>>>U3D>>>>>key:" + key);
        // A missing key reads as an empty string here, as false in getBoolValue and as 3 in
        // getIntValue.
        return JniCall.getShare(call.getAct()).getString(key, "");
    }

    public boolean getBoolValue(String key) {
        android.util.Log.i("JniUtil", ">>>>>U3D>>>>>key:" + key);
        return JniCall.getShare(call.getAct()).getBoolean(key, false);
    }

    public int getIntValue(String key) {
        android.util.Log.i("JniUtil", ">>>>>U3D>>>>>key:" + key);
        return JniCall.getShare(call.getAct()).getInt(key, 3);
    }

    public static void RunApp(Context con, String url) {
        Utils.RunApp(con, url);
    }
}
