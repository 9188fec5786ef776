/*
 * Runs GameActivity under Robolectric and checks its effects through the lines that the bridge,
 * analytics, billing and ad classes log under their own tags; logged reads these back in order.
 * start drives the full lifecycle and idles the main looper so that posted ad loads finish before
 * a test acts. Report tests point REPORT_URL at a local HttpServer and read its requests from a
 * queue. tearDown resets the static purchase flag and stops that server.
 */
package com.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxRewardedAdListener;
import com.billing.Billing;
import com.callevex.GameActivity;
import com.callevex.manager.SdkManager;
import com.callevex.protocol.Agreement;
import com.callevex.sdk.Configure;
import com.sun.net.httpserver.HttpServer;
import com.xy.act.FeedBackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // paid is static, so without this a paid purchase would carry into the next test.
        Billing.paid = false;
        if (server != null)
            server.stop(0);
    }

    private static ActivityController<GameActivity> start() {
        // setup runs create, start, postCreate, resume and visible. The idle then runs the ad
        // loads that FullscreenAd posted to the main looper, so the video and the interstitial are
        // ready.
        var controller = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static Bundle meta() {
        var pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The installed package's live meta-data: a value put here is what Configure.getMeta reads
        // on its next call.
        return shadowOf(pm).getInternalMutablePackageInfo("com.callevex").applicationInfo.metaData;
    }

    private BlockingQueue<String> serve() throws Exception {
        // Requests arrive from AdReqUtils's own threads, so a thread-safe queue collects them.
        var received = new LinkedBlockingQueue<String>();
        // Port 0 lets the system pick a free port, which is read back below for REPORT_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().toString());
            // Length -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        meta().putString("REPORT_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return received;
    }

    private static String next(BlockingQueue<String> received, String part) throws InterruptedException {
        // Discards requests that lack part and fails after 5 seconds with nothing new. With a
        // record and then an event queued, next(received, "event") drops the record, so calls must
        // follow arrival order.
        for (String uri; (uri = received.poll(5, TimeUnit.SECONDS)) != null; )
            if (uri.contains(part))
                return uri;
        throw new AssertionError("nothing with " + part);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses. Here it
        // reaches the rewarded ad's listener through SdkManager's video and that container's
        // rewardedAd.
        var field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void startInitsTheBridgeAndAsksForPermissions() {
        var activity = start().get();
        assertEquals(activity, Configure.act);
        assertTrue(JniUtil.getOpen() instanceof JniUtil);
        var request = shadowOf(activity).getLastRequestedPermission();
        // The request is made during start, with code 18 and write-storage before phone-state.
        assertEquals(18, request.requestCode);
        assertEquals(List.of("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"),
                List.of(request.requestedPermissions));
    }

    @Test
    public void engineStatesReachOnlyTheNativeEngine() {
        // With the default engine type, these steps log nothing under Engine.
        var controller = start().pause().resume();
        assertEquals(List.of(), logged("Engine"));
        // From here on, pause logs callActState(10) and resume logs callActState(20).
        JniUtil._engineType = 0;
        controller.pause().resume();
        JniUtil._callCJson(4, 1);
        JniUtil._callCPkg(12);
        JniUtil._callGameStart();
        // stop adds nothing because GameActivity does not override onStop. Pause gives 10, and
        // destroy, through JniUtil.onFinish, gives 30.
        controller.pause().stop().destroy();
        assertEquals(List.of("callActState(10)", "callActState(20)", "callCJson(4,1)", "callCPkg(12)",
                "callGameStart()", "callActState(10)", "callActState(30)"), logged("Engine"));
    }

    @Test
    public void storedValuesAreRead() {
        var activity = start().get();
        // apply updates the in-memory values at once, so the reads below see them.
        JniCall.getShare(activity).edit().putBoolean("key_exchange_visible", true).putInt("level", 7)
                .putString("name", "ann").apply();
        var util = (JniUtil) JniUtil.getOpen();
        // show_DuiHuan answers from key_exchange_visible as 1. The string name and the absent
        // show_about give 0, and getIntValue gives 3 for an absent key.
        assertEquals(List.of(1, 7, 0, 0), List.of(JsUtil.getValue2("show_DuiHuan"), JsUtil.getValue2("level"),
                JsUtil.getValue2("name"), JsUtil.getValue2("show_about")));
        assertEquals(List.of("ann", 7, true), List.of(JsUtil.getStringValue("name"), JsUtil.getIngterValue("level"),
                JsUtil.getBooleanValue("key_exchange_visible")));
        assertEquals(List.of("ann", 7, true, 3), List.of(util.getStringValue("name"), util.getIntValue("level"),
                util.getBoolValue("key_exchange_visible"), util.getIntValue("missing")));
        meta().putString("CHANNEL", "ai");
        // Changing CHANNEL flips show_about to 1, so it is looked up on each call.
        assertEquals(1, JsUtil.getValue2("show_about"));
    }

    @Test
    public void callJsReachesTheJsBridge() {
        start();
        JsUtil.callJs(5, 1);
        JsUtil.callJs(5);
        // These are the forms that onReward and onNoReward send.
        assertEquals(List.of("cpp_Calljs(5,1)", "cpp_CallByLost(5)"), logged("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void vibrates() {
        var activity = start().get();
        JsUtil.Vibrate(100);
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void opensUrls() {
        var activity = start().get();
        JniUtil.RunApp(activity, "https://example.com/a");
        ((JniUtil) JniUtil.getOpen()).jniAction(3, "https://example.com/b");
        // The loop expects the later start, b, to come back first.
        for (var url : List.of("https://example.com/b", "https://example.com/a")) {
            var intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }

    @Test
    public void rewardVideoRewardsTheGame() {
        start();
        // By the idle, the stub's show has displayed, rewarded and hidden the ad. This gives one
        // reward report and no CallByLost for the hide.
        JsUtil.callAndroid(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cpp_Calljs(7,0)"), logged("Cocos2dxJavascriptJavaBridge"));
        assertTrue(logged("UMGameAgent").containsAll(List.of("onEvent:Award_req", "onEvent:Award_ready")));
    }

    @Test
    public void failedRewardLoadsRetryThreeTimes() {
        // An empty award id makes every stub load fail.
        meta().putString("AppLovin_award", "");
        start();
        var looper = shadowOf(Looper.getMainLooper());
        var fails = 1;
        // One failure comes during start. Retries 2, 4 and 8 seconds after each failure bring the
        // count to 2, 3 and 4, and 60 seconds later it is still 4. Each check first idles 100 ms
        // short to show that no retry comes early.
        for (var seconds : List.of(2, 4, 8, 60)) {
            assertEquals(fails, Collections.frequency(logged("UMGameAgent"), "onEvent:Award_fail"));
            looper.idleFor(Duration.ofMillis(seconds * 1000 - 100));
            assertEquals(fails, Collections.frequency(logged("UMGameAgent"), "onEvent:Award_fail"));
            looper.idleFor(Duration.ofMillis(100));
            fails = Math.min(fails + 1, 4);
        }
        JsUtil.callAndroid(7);
        looper.idleFor(Duration.ofSeconds(60));
        // The four load failures report code 0 because no request has come yet; the request for 7
        // then gets cpp_CallByLost(7).
        assertEquals(List.of("cpp_CallByLost(0)", "cpp_CallByLost(0)", "cpp_CallByLost(0)", "cpp_CallByLost(0)",
                "cpp_CallByLost(7)"), logged("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void spotShowsTheInterstitial() {
        start();
        // The interstitial loaded during start, so it shows and logs its unit id.
        JniUtil.gameSpot("win");
        assertEquals(List.of("shown spot-unit"), logged("MaxInterstitialAd"));
    }

    @Test
    public void adViewsShowAndHide() {
        var activity = start().get();
        var content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The ad view was added last to the content view, and the MaxAdView stub is a TextView.
        var ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        // runOnUiThread runs at once on the main thread, so no idle is needed.
        JsUtil.showPauseAd(true, 300);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(300f, ad.getY(), 0);
        JsUtil.showPauseAd(false, 0);
        assertEquals(View.GONE, ad.getVisibility());
        JsUtil.showNativeView(120);
        assertEquals(120f, ad.getY(), 0);
        JsUtil.closeNativeView();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void analyticsEvents() {
        start();
        // Drops start's ad events so that only these four remain.
        ShadowLog.clear();
        JsUtil.gameAction("level-up");
        for (var cmd = 0; cmd < 3; cmd++)
            JsUtil.callLevel("mode", 3, cmd);
        // level-up is logged as level_up; cmd 0, 1 and 2 start, finish and fail the level mode_3.
        assertEquals(List.of("onEvent:level_up", "startLevel:mode_3", "finishLevel:mode_3", "failLevel:mode_3"),
                logged("UMGameAgent"));
    }

    @Test
    public void payAnswersWithTheBillingResult() {
        start();
        JsUtil.callPay(9);
        Billing.paid = true;
        JsUtil.callPay(9);
        // The unpaid call gives CallByLost(9) and the paid one gives Calljs(9,0).
        assertEquals(List.of("cpp_CallByLost(9)", "cpp_Calljs(9,0)"), logged("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void ranksKeepTheBest() {
        start();
        var util = (JniUtil) JniUtil.getOpen();
        util.jniCallRank_submitByName("best", 50);
        util.jniCallRank_submitByName("best", 30);
        assertEquals(50, util.getIntValue("best"));
        util.jniCallRank_submitByName("best", 70);
        assertEquals(70, JsUtil.getIngterValue("best"));
        util.jniCallRank(1, 2, 3, 0);
        util.jniCallRank(1, 2, 3, -5);
        // 0 beats the MIN_VALUE default and is kept; -5 does not beat 0.
        assertEquals(0, util.getIntValue("rank_1_2_3"));
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        var received = serve();
        var activity = start().get();
        // Start itself sends a reward request record, and channel google comes from the manifest's
        // CHANNEL.
        assertTrue(next(received, "record").endsWith("?pkg=com.callevex&channel=google&type=reward&action=request&platform=unknown"));
        assertEquals("", JsUtil.getStringValue("isbn"));
        assertTrue(next(received, "event").endsWith("&page=gameactivity&event=isbn"));
        // The user clicks the ad: the rewarded ad's listener hears it.
        var ad = field(field(SdkManager.getInstance(), "video"), "rewardedAd");
        ((MaxRewardedAdListener) field(ad, "listener")).onAdClicked(null);
        assertTrue(next(received, "record").endsWith("&type=reward&action=onclick&platform=unknown"));
        // With the server down, the next report must fail in the background without holding up the
        // read or closing the activity.
        server.stop(0);
        assertEquals("", JsUtil.getStringValue("isbn"));
        // Waits up to 50 × 100 ms for the failure log.
        for (var i = 0; i < 50 && logged("AdReqUtils").stream().noneMatch(m -> m.contains("isbn failed")); i++)
            Thread.sleep(100);
        assertTrue(logged("AdReqUtils").stream().anyMatch(m -> m.contains("isbn failed")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void protocolShowsTheNamedAgreement() {
        var activity = start().get();
        for (var type : List.of(1, 0)) {
            // 1 names the privacy policy and 0 the user agreement. The Agreement screen is built
            // from the intent this call started.
            JsUtil.startProtocol(type);
            var screen = Robolectric.buildActivity(Agreement.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            var text = ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText();
            assertEquals(type == 1 ? "Privacy Policy" : "User Agreement", screen.getTitle().toString());
            assertTrue(text.toString().contains(type == 1 ? "privacy policy" : "user agreement"));
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        var received = serve();
        var activity = start().get();
        JsUtil.setFeedback();
        var intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        var screen = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        // The form is the content's one child: the field is at index 0 and the Send button at 1.
        var form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(1).performClick();
        assertEquals("Please write your feedback first.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((TextView) form.getChildAt(0)).setText("too hard");
        form.getChildAt(1).performClick();
        assertTrue(next(received, "feedback").endsWith("&text=too+hard"));
        assertTrue(screen.isFinishing());
    }
}
