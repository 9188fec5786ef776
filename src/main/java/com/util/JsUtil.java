/*
 * Gives the script layer static hooks into the Android host and a way to call back into script.
 * Most calls go to the JniUtil instance from JniUtil.getOpen(), so JniUtil.init() must run first.
 * The preference readers and the activity launchers use Configure.act and the SharedPreferences
 * from JniCall.getShare. getValue2 turns feature flags and stored values into ints. callJs
 * evaluates script through the Cocos2d-x JavaScript bridge, found by reflection, and only when
 * main.js is in the assets.
 */
package com.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

import com.callevex.protocol.Agreement;
import com.callevex.sdk.Configure;
import com.xy.act.FeedBackActivity;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JsUtil {

    private static boolean isSuppotJs = false;
    /**
     * Returns 1 or 0 for the named feature flags and otherwise the stored int. Anything missing or
     * of another type gives 0.
     */
    public static int getValue2(String key) {
        int re=0;
        SharedPreferences share = JniCall.getShare(Configure.act);
        // Several public keys read preference entries under other names. For example, show_DuiHuan
        // reads key_exchange_visible.
        if ("show_DuiHuan".equals(key)) {
            re = share.getBoolean("key_exchange_visible", false) ? 1 : 0;
        } else if ("show_free".equals(key)) {
            re = share.getBoolean("key_freegold_visible", false) ? 1 : 0;
        } else if ("isOpenPay".equals(key)) {
            re = share.getBoolean("is_resu3_visible", false) ? 1 : 0;
        } else if ("isOpenVideo".equals(key)) {
            re = share.getBoolean("isOpenVideo", false) ? 1 : 0;
        } else if ("show_about".equals(key)) {
            // show_about is not a stored flag: it is 1 only when the channel is exactly "ai".
            re = "ai".equals(Configure.getChannel(Configure.act)) ? 1 : 0;
        } else {
            try {
                if (share.contains(key)) {
                    // getAll() lets the stored type be checked first. A Boolean true gives 1, an
                    // Integer 5 gives 5, and a String, Long or Float gives 0 instead of throwing.
                    var obj = share.getAll().get(key);
                    if (obj instanceof Boolean) {
                        re = (Boolean) obj ? 1 : 0;
                    } else if (obj instanceof Integer) {
                        re = (Integer) obj;
                    } else {
                        re = 0;
                    }
                } else
                    re = 0;
            } catch (Exception ex) {
                // Any failure while reading the map also falls back to 0.
                re = 0;
            }
        }
        Log.d("-------------", "======k:" + key + "   v:" + re);
        return re;
    }


    public static boolean isSuportJs() {
        // Scans the top-level assets again on every call. It needs JniUtil.init() to have run,
        // because the scan goes through JniUtil's stored host.
        isSuppotJs = JniUtil.isFileExists("main.js");
        return isSuppotJs;
    }

    public static void callJs(int cmd, int useDiamond) {
        if (isSuportJs()) {
            Log.d("-------------", "======callJs:" + cmd + "  flag:" + useDiamond);
            try {
                // Found by reflection, so a missing bridge class only prints a
                // ClassNotFoundException. evalString is static, which is why invoke gets null as
                // its target.
                Method method = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge").getMethod("evalString",
                        String.class);
                // For cmd 3 and useDiamond 1, the evaluated script is cpp_Calljs(3,1).
                method.invoke(null, "cpp_Calljs(" + cmd + "," + useDiamond + ")");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callJs(int cmd) {
        if (isSuportJs()) {
            try {
                Method method = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge").getMethod("evalString",
                        String.class);
                // Same bridge as above, but it calls cpp_CallByLost with one argument, for example
                // cpp_CallByLost(7). Reflection failures are printed and swallowed here as well.
                method.invoke(null, "cpp_CallByLost(" + cmd + ")");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getOpen() returns null before JniUtil.init(), so the call on the cast result throws until
     * then.
     */
    public static void callAndroid(int actionCode) {
        isSuppotJs=true;
        ((JniUtil) JniUtil.getOpen()).jniCall(actionCode);
    }

    public static void gameAction(String actionName) {
        JniUtil.gameAction(actionName);
    }

    public static void callLevel(String mode, int level, int cmd) {
        ((JniUtil) JniUtil.getOpen()).jniLevel(mode, level, cmd);
    }

    public static void callPay(int actionCode) {
        isSuppotJs=true;
        ((JniUtil) JniUtil.getOpen()).callPay(actionCode);
    }

    public static void showNativeView(float y) {
        ((JniUtil) JniUtil.getOpen()).showNativeView(y);
    }

    public static void closeNativeView() {
        ((JniUtil) JniUtil.getOpen()).closeNativeView();
    }
    public static void showPauseAd(boolean show,float y) {
        ((JniUtil) JniUtil.getOpen()).showPauseAd(show,y);
    }

    public static void showResultAd(boolean show,float y) {
        ((JniUtil) JniUtil.getOpen()).showResultAd(show,y);
    }


    public static String getStringValue(String key) {
        Log.e("++++++", "getStringValue" + key);
        // Reading the key isbn also sends an event through AdReqUtils before the stored string is
        // returned.
        if ("isbn".equals(key)) {
            AdReqUtils.getInstance().setEventsOther(Action.gameactivity, Action.isbn);
        }
        return JniCall.getShare(Configure.act).getString(key, "");
    }

    /**
     * Missing ints read as 0 here, but as 3 through JniUtil.getIntValue.
     */
    public static int getIngterValue(String key) {
        return JniCall.getShare(Configure.act).getInt(key, 0);
    }

    public static boolean getBooleanValue(String key) {
        return JniCall.getShare(Configure.act).getBoolean(key, false);
    }

    public static void Vibrate(int milliseconds) {
        android.util.Log.i("JniUtil", ">>>>>U3D>>>>>milliseconds:" + milliseconds);
        try {
            // Uses Configure.act rather than JniUtil's host, and swallows any exception the same
            // way.
            Vibrator vibrator = (Vibrator) Configure.act.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        } catch (Exception e) {

        }
    }

    public static native void evalString(String str);

    public static void startWeb(String url)
    {
        Log.i("jsUtil","startWeb-------------------"+url);
    }
    public static void startProtocol(int type){
        Log.i("jsUtil","startProtocol-------------------"+type);
        // The type value reaches the Agreement activity as the int extra "type". Configure.act
        // must be set, because it is both the intent's context and the activity that starts it.
        Intent intent=new Intent(Configure.act, Agreement.class);
        intent.putExtra("type",type);
        Configure.act.startActivity(intent);
    }
    public static void setFeedback(){
        // Opens the feedback screen from Configure.act with no extras.
        Intent intent=new Intent(Configure.act, FeedBackActivity.class);
        Configure.act.startActivity(intent);
    }

}
