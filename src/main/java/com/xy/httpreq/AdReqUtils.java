/*
 * Each public method builds a query and hands it to send. send adds the package and channel and
 * runs the request on a new thread.
 */
package com.xy.httpreq;

import android.util.Log;

import com.callevex.sdk.Configure;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends ad records, events and feedback to the report server named by the REPORT_URL meta-data,
 * each as one GET request off the main thread. A failure is logged and dropped.
 */
public class AdReqUtils {

    private static AdReqUtils instance;

    public static AdReqUtils getInstance() {
        if (instance == null)
            instance = new AdReqUtils();
        return instance;
    }

    public void setRecord(AdType type, AdType action, AdType platform) {
        send("record", "type=" + type + "&action=" + action + "&platform=" + platform);
    }

    public void setEventsOther(Action page, Action event) {
        send("event", "page=" + page + "&event=" + event);
    }

    public void setFeedback(String text) {
        // Only the free text is URL-encoded, in form style: "too hard" becomes too+hard.
        send("feedback", "text=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
    }

    private void send(String path, String query) {
        var con = Configure.act;
        // Built on the caller's thread from Configure.act. REPORT_URL needs its trailing slash
        // because the path is appended directly, giving
        // .../record?pkg=com.callevex&channel=google&type=reward&action=request&platform=unknown.
        var url = Configure.getMeta(con, "REPORT_URL") + path + "?pkg=" + con.getPackageName()
                + "&channel=" + Configure.getChannel(con) + "&" + query;
        new Thread(() -> {
            try {
                var http = (HttpURLConnection) new URL(url).openConnection();
                // getResponseCode is what sends the request and waits for the status;
                // openConnection alone does not connect.
                Log.i("AdReqUtils", url + " -> " + http.getResponseCode());
                http.disconnect();
            } catch (IOException e) {
                Log.e("AdReqUtils", url + " failed: " + e);
            }
        }).start();
    }
}
