/*
 * Declares the requests the engine makes of its host, which GameActivity's inner Call carries out.
 * Also gives the preferences file that stored values and rank scores use.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the host activity does for the engine.
 */
public abstract class JniCall {

    public abstract Activity getAct();

    public abstract void jniCall(int actionCode);

    public abstract void showPauseAd(boolean show, float y);

    public abstract void showResultAd(boolean show, float y);

    public abstract void showNativeView(float y);

    public abstract void closeNativeView();

    public abstract void jniCallRank(int rankType, int gm, int md, int score);

    public abstract void jniCallRank_submitByName(String rank_name, int value);

    public abstract void jniPay(int actionCode);

    public abstract void jniLevel(String levelName, int level, int cmd);

    public abstract void jniAction(int actionCode, String value);

    /**
     * The app's one private preferences file, named after its package.
     */
    public static SharedPreferences getShare(Context con) {
        // MODE_PRIVATE keeps the file to this app, and each call from the same package opens the
        // same file.
        return con.getSharedPreferences(con.getPackageName(), Context.MODE_PRIVATE);
    }
}
