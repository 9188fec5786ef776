package com.callevex.manager;

public class AppLovinSdk {

    /** The key under which Configure.getIdModel finds AppLovin's ad unit ids. */
    public static final String TAG = "AppLovin";
}
