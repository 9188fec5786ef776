/*
 * Static helpers over the Android SDK: the OS API level, two permission checks, a permission
 * request and opening a URI.
 */
package com.callevex.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class Utils {

    public static int getPhoneVcode(Context con) {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isCanWriteSDStorage(Context con) {
        return con.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCanPhoneState(Context con) {
        return con.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer comes to the activity's onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermission(Activity act, String[] permissions, int requestCode) {
        act.requestPermissions(permissions, requestCode);
    }

    public static void RunApp(Context con, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the view.
        con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
