package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's game analytics: logs each event that it is given. */
public class UMGameAgent {

    private static final String TAG = "UMGameAgent";

    public static void onEvent(Context con, String event) {
        Log.i(TAG, "onEvent:" + event);
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel:" + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel:" + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel:" + level);
    }
}
