package com.valdarix.jh.adapters;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleySingleton;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.DBTLogger;
import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.AdsUtil;
import com.valdarix.jh.utils.NumUtil;
import com.valdarix.stub.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game's run with an ad config of its own (one zone, one platform), the stand-in ad SDKs and the
 * local replacement server; records what reaches DbtAdSdkManager's listeners.
 */
class AdSdkStandInHarness implements DAUBannerListener, DAUInterstitialListener, DAUSplashListener,
        DAUVideoListener {

    /**
     * A copy-on-write list lets the test thread read it while other threads add to it.
     */
    final List<String> events = new CopyOnWriteArrayList<String>();
    DbtAdSdkManager ads;
    Activity activity;
    private ReplacementServer server;

    /**
     * A fresh app, started as DbtAdJobsTest starts it (the singletons outlive a test in Robolectric's
     * sandbox), whose ad config is then one zone naming one platform.
     */
    void start(int zoneType, int platId) throws Exception {
        // Each class's static instance is nulled so that getInstance builds a fresh one; a
        // singleton missing from this list keeps state from the previous test.
        for (Class<?> c : new Class<?>[]{DbtAdSdkManager.class, DAUAdzManager.class, AdsUtil.class,
                NumUtil.class, DAUAdsApp.class, TTAdManagerHolder.class, VolleySingleton.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // A request whose answer was still queued on the main thread when a test ended holds
            // its URL in the old queue for good.
            if (f.get(null) instanceof VolleySingleton) {
                ((VolleySingleton) f.get(null)).getRequestQueue().stop();
            }
            f.set(null, null);
        }
        DBTLogger.LogEnabled = true;
        server = new ReplacementServer(Integer.getInteger("http.proxyPort"), (Map<String, Object>) null).start();
        Application app = RuntimeEnvironment.getApplication();
        VALDARIXConfigure.initSDK(app, "h5-test-key");
        ads = DbtAdSdkManager.getInstance();
        ads.init(app);
        // Set after init, this replaces any loaded config with one zone holding one platform. The
        // zone key is "zone_" plus the type, the key the tests use to fetch this zone.
        DAUAdzManager.getInstance().adzConfigs = DAULocalConfig.getInstance().jsonBeanToConfig(
                "{\"appId\":\"h5test\",\"country\":\"US\",\"adzs\":[{\"adzId\":\"1\",\"zkey\":\"zone_" + zoneType
                        + "\",\"jhType\":0,\"zoneType\":" + zoneType + ",\"closeBtn\":1,\"banRefreshTime\":30,"
                        + "\"rotaTimeout\":10,\"reqTimeout\":30,\"idsInfo\":[{\"platformId\":" + platId
                        + ",\"priority\":1,\"percent\":1,\"idVals\":\"5001,9001\"}]}]}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A listener of the given interface that records the name of each method called. */
    static <T> T recorder(Class<T> type, final List<String> calls) {
        // Every call returns null. That suits void methods only: a method with a primitive return
        // would throw when null is unboxed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName());
            return null;
        }));
    }

    void close() {
        if (server != null) {
            server.stop();
        }
        DBTLogger.LogEnabled = false;
    }

    /** Runs the main thread (moving its clock on) and lets the other threads work until done. */
    void waitFor(String what, Callable<Boolean> done) throws Exception {
        // 3000 rounds, each of 100 ms main-looper time and at least 10 ms real time: up to 300 s
        // of looper time before the run fails.
        for (int i = 0; i < 3000; i++) {
            // Moving the paused main looper's clock lets delayed posts such as timeouts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return;
            }
            // Real time for background threads, which the looper clock does not drive.
            Thread.sleep(10);
        }
        throw new AssertionError("no " + what + ", events " + events);
    }

    void waitForEvent(final String event) throws Exception {
        waitFor(event, () -> events.contains(event));
    }

    /** The adapter that reported a show, by DAUAdsAdapter's log line. */
    boolean shownBy(String adapter) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DAU-SDK")) {
            // The whole message must match, so the adapter name must equal the name logged.
            if (item.msg.equals(adapter + " notifyShowAd") || item.msg.equals(adapter + " notifyVideoStarted")) {
                return true;
            }
        }
        return false;
    }

    RelativeLayout container() {
        RelativeLayout container = new RelativeLayout(activity);
        // setContentView replaces the previous content, so only the newest container stays on
        // screen.
        activity.setContentView(container);
        return container;
    }

    /** Taps the ad itself: the first tappable view that is no control. */
    void tapAd() {
        View ad = find(activity.getWindow().getDecorView(), null);
        assertTrue("no ad on screen", ad != null);
        ad.performClick();
    }

    /** Taps the control with this word; "Close" also finds a close button without a word. */
    void tap(String word) {
        View control = find(activity.getWindow().getDecorView(), word);
        assertTrue("no " + word + " on screen", control != null);
        control.performClick();
    }

    private static View find(View view, String word) {
        // An invisible view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            // A button with no text counts as a control, such as a close icon.
            boolean wordless = view instanceof Button && ((Button) view).getText().length() == 0;
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            boolean control = wordless || text.equals("Close") || text.equals("Skip");
            if (word == null ? !control : (text.equals(word) || (wordless && word.equals("Close")))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked from last to first, so the view drawn on top is found first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onReceiveAdSuccess() {
        events.add("loaded");
    }

    @Override
    public void onReceiveAdFailed(String error) {
        events.add("failed");
    }

    @Override
    public void onShowAd() {
        events.add("show");
    }

    @Override
    public void onClickAd() {
        events.add("click");
    }

    @Override
    public void onCloseAd() {
        events.add("close");
    }

    @Override
    public void onVideoAdLoaded() {
        events.add("loaded");
    }

    @Override
    public void onVideoAdFailedToLoad(String error) {
        events.add("failed");
    }

    @Override
    public void onVideoStarted() {
        events.add("show");
    }

    @Override
    public void onVideoCompleted() {
        events.add("complete");
    }

    @Override
    public void onVideoRewarded(String reward) {
        events.add("reward");
    }

    @Override
    public void onVideoAdClosed() {
        events.add("close");
    }
}
