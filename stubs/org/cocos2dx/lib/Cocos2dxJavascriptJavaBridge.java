package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos JS engine's bridge: logs each expression that it is given. */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
