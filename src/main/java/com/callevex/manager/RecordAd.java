package com.callevex.manager;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

/**
 * Sends each ad step to the analytics as the event Type_Action, for example "Award_req".
 */
public class RecordAd {

    public enum Type { Award }

    public enum Action { req, ready, click, fail }

    public static void record(Context con, Type type, Action action) {
        UMGameAgent.onEvent(con, type + "_" + action);
    }
}
