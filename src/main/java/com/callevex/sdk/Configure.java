/*
 * Keeps the running activity in a static field and reads string values from the app's manifest
 * meta-data.
 */
package com.callevex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The running activity and the settings that ship in the manifest's meta-data.
 */
public class Configure {

    /**
     * Set in GameActivity.onCreate; IdModel and AdReqUtils read meta-data through it.
     */
    public static Activity act;

    public static String getChannel(Context con) {
        return getMeta(con, "CHANNEL");
    }

    public static IdModel getIdModel(String tag) {
        return new IdModel(tag);
    }

    public static String getMeta(Context con, String key) {
        try {
            var info = con.getPackageManager().getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null.
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
