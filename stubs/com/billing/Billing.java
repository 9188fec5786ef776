package com.billing;

import android.util.Log;

/** Stand-in for a billing service: every purchase is unpaid unless a test sets paid. */
public class Billing {

    public static boolean paid;

    public static boolean purchase(int code) {
        Log.i("Billing", "purchase:" + code + " paid:" + paid);
        return paid;
    }
}
