package com.valdarix.ad;

import static com.valdarix.ad.JobsTestHelper.find;
import static com.valdarix.ad.JobsTestHelper.findTextOrNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.valdarix.ad.listener.DbtBannerListener;
import com.valdarix.ad.listener.DbtIntersListener;
import com.valdarix.ad.listener.DbtSplashListener;
import com.valdarix.ad.listener.DbtVideoListener;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.jh.adapters.DAUVideoIntersAdapter;
import com.valdarix.jh.adapters.TTAdManagerHolder;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.configmanager.DAUNetConfig;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.stub.ReplacementServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs each ad type through DbtAdSdkManager and the Dbt*Ad classes, on the ad SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DbtAdJobsTest {
    /**
     * A copy-on-write list lets count and waitFor loop over it while a callback adds to it, and
     * the loop does not fail with ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Recorder rec = new Recorder(events);
    private static ReplacementServer server;
    /**
     * This is the size of the server's report list when the test starts, and it is the first index
     * that belongs to this test.
     */
    private int reportsBefore;
    private Activity act;

    @Before
    public void start() throws Exception {
        // The singletons outlive a test in Robolectric's sandbox; each test starts as a fresh app.
        JobsTestHelper.resetAdSingletons();
        if (server == null) {
            // The port comes from the http.proxyPort system property, so requests that go through
            // that proxy reach this server.
            server = new ReplacementServer(Integer.getInteger("http.proxyPort"), (Map<String, Object>) null).start();
        }
        // Taken after the reset, so late reports from a previous test can still land beyond this
        // index; the report test works around that.
        reportsBefore = server.getAdReports().size();
        Application app = RuntimeEnvironment.getApplication();
        VALDARIXConfigure.initSDK(app, "example-app-key");
        DbtAdSdkManager.getInstance().init(app);
        // The activity is built and set up after the SDK and manager init, and the ad views are
        // attached to it.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Test
    public void startLoadsTheAssetConfigAndStartsManagersAndApps() throws Exception {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // The app id and the five zone keys come from the config the manager loaded at start.
        assertEquals("10001", manager.appId);
        assertTrue(manager.adzConfigs.keySet().containsAll(
                Arrays.asList("banner", "inters", "splash", "video", "native")));
        assertNotNull(manager.getAdsManagerAdapter("DAUAdsManagerDBT"));
        // DAUAdsApp started TTAdApp, which initialised the Pangle SDK with the config's app id.
        assertEquals(true, getStatic(TTAdManagerHolder.class, "mIsInit"));
    }

    @Test
    public void bannerShowClickCloseReachTheListenerAndHideRemovesIt() throws Exception {
        RelativeLayout container = new RelativeLayout(act);
        act.setContentView(container);
        DbtBannerAd banner = new DbtBannerAd(act, container, rec);
        banner.showBanner();
        // Only the "show" event is awaited, but the list must then hold exactly success, show and
        // click. Any other callback from the load would make the assertion fail.
        waitFor("banner shown", () -> events.contains("show"));
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        findText(adView, "Ad").performClick();
        assertEquals(Arrays.asList("success", "show", "click"), events);

        // The close button is the first Button found depth first in the ad view.
        Button closeBtn = (Button) find(adView, Button.class);
        closeBtn.performClick();
        assertEquals("close", events.get(3));
        // Closing only hides the ad view with GONE; it stays in the container until hideBanner
        // removes it.
        assertEquals(View.GONE, adView.getVisibility());

        banner.hideBanner();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialLoadsShowsClosesReloadsAndTheIntervalRefusesASecondShow() throws Exception {
        DbtInterstitialAd inters = new DbtInterstitialAd(act, rec);
        // The interstitial zone loads each of its two platforms, so there are two success events
        // before a show.
        waitFor("both platforms loaded", () -> count("success") == 2);
        assertTrue(inters.isInterstitialReady());
        inters.showInterstitalView("level");
        assertTrue(events.contains("show"));
        View content = act.findViewById(android.R.id.content);
        findText(content, "Ad").performClick();
        findText(content, "Close").performClick();
        assertTrue(events.containsAll(Arrays.asList("click", "close")));
        // After close, no "Close" text is left anywhere in the content, so the overlay was
        // removed.
        assertNull(findTextOrNull(content, "Close"));

        // The one shown loads again after its close.
        waitFor("interstitial reloaded", () -> count("success") == 3);
        // Two seconds of main-looper time pass. The manager then still has a loaded interstitial,
        // yet DbtInterstitialAd reports not ready, and the second show adds no overlay and no
        // second "show" event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(DAUAdzManager.getInstance().isInterstitialReady());
        assertFalse(inters.isInterstitialReady());
        inters.showInterstitalView("level");
        assertNull(findTextOrNull(content, "Close"));
        assertEquals(1, count("show"));
    }

    @Test
    public void aShowBeforeTheInterstitialLoadedLeavesTheNextShowFree() throws Exception {
        DbtInterstitialAd inters = new DbtInterstitialAd(act, rec);
        inters.showInterstitalView("level");
        waitFor("both platforms loaded", () -> count("success") == 2);
        inters.showInterstitalView("level");
        assertTrue(events.contains("show"));
    }

    @Test
    public void onTheOppoChannelTheBannerHidesUnderTheInterstitialAndComesBackAfter() throws Exception {
        // The channel is read from shared preferences under DBT_CHANNEL, so setting it here before
        // the ads are created switches the channel behaviour on.
        SharedPreferencesUtil.setString(act, "DBT_CHANNEL", "oppo");
        RelativeLayout container = new RelativeLayout(act);
        act.setContentView(container);
        new DbtBannerAd(act, container, rec).showBanner();
        waitFor("banner shown", () -> events.contains("show"));
        // The interstitial gets its own list so that the banner's events do not count toward the
        // two loads it waits for.
        List<String> intersEvents = new CopyOnWriteArrayList<>();
        DbtInterstitialAd inters = new DbtInterstitialAd(act, new Recorder(intersEvents));
        waitFor("both platforms loaded", () -> intersEvents.size() == 2);
        inters.showInterstitalView("level");
        // While the interstitial shows, the banner's view is removed from its container, and it is
        // added back once the interstitial closes.
        assertEquals(0, container.getChildCount());
        findText(act.findViewById(android.R.id.content), "Close").performClick();
        assertEquals(1, container.getChildCount());
    }

    /** A video interstitial whose requests stay unanswered until the test answers them. */
    static class PendingVideoInters extends DAUVideoIntersAdapter {
        int requests;

        PendingVideoInters(Activity act) {
            // The adapter takes the config of the "inters" zone from the manager and platform 522
            // from plat.
            super(act, (DAUInterstitialConfig) DAUAdzManager.getInstance().adzConfigs.get("inters"), plat(522), null);
        }

        /**
         * ++requests > 0 stays true for each call, so every request counts as started.
         */
        public boolean startRequestAd() { return ++requests > 0; }
        public boolean isLoaded() { return false; }
        public void startShowAd() { }
        public void onFinishClearCache() { }
        public void requestTimeOut() { }
    }

    @Test
    public void aFinishedVideoInterstitialRequestsNoMore() throws Exception {
        PendingVideoInters adapter = new PendingVideoInters(act);
        adapter.startloadInter();
        adapter.finish();
        // 61 seconds of main-looper time run any retry that was posted; the count staying at 1
        // shows finish() stopped all further requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, adapter.requests);
    }

    @Test
    public void aVideoInterstitialLoadedBetweenFailuresStillRetries() throws Exception {
        PendingVideoInters adapter = new PendingVideoInters(act);
        adapter.startloadInter();
        for (int i = 0; i < 2; i++) {
            // Each failure followed by 6 idle seconds gives one retry: the start makes 1 request,
            // and the two failures raise it to 3.
            adapter.notifyRequestAdFail("no fill");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
        // A success, then another failure, must still retry. That makes the fourth request, so a
        // load in between does not end the retrying.
        adapter.notifyRequestAdSuccess();
        adapter.notifyRequestAdFail("no fill");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(4, adapter.requests);
    }

    @Test
    public void theAdConfigRequestWaitsTwoSecondsATry() throws Exception {
        List<Request<?>> sent = new ArrayList<>();
        // The queue records each request instead of sending it, so the test can read its retry
        // policy.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                sent.add(request);
                return request;
            }
        };
        new DAUNetConfig(act, queue).startReqCfg();
        RetryPolicy policy = sent.get(0).getRetryPolicy();
        // In Volley, retry rethrows the error when no try is left, so this call also proves a
        // retry is allowed. After it, the timeout must still be 2000 ms.
        policy.retry(new TimeoutError());
        assertEquals(2000, policy.getCurrentTimeout());
    }

    @Test
    public void splashShowsInItsFullScreenLayoutAndCloses() throws Exception {
        ViewGroup content = act.findViewById(android.R.id.content);
        int before = content.getChildCount();
        new DbtSplashAd(act, null, rec);
        waitFor("splash shown", () -> events.contains("show"));
        // The splash layout is added after the content's existing children, so it sits at index
        // before.
        View layout = content.getChildAt(before);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().height);
        findText(layout, "Skip").performClick();
        // The close after Skip is posted, so the looper is idled before checking that "close" came
        // last and that the layout was removed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", events.get(events.size() - 1));
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void rewardedVideoShowsRewardsAndCloses() throws Exception {
        DbtVideoAd video = newVideo();
        video.showVideo();
        findText(act.findViewById(android.R.id.content), "Close").performClick();
        // Two idle seconds let the posted video callbacks run. The four events are read from
        // "started" on, because the load events come first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int started = events.indexOf("started");
        assertEquals(Arrays.asList("started", "completed", "rewarded", "closed"),
                events.subList(started, started + 4));
    }

    @Test
    public void aVideoSkippedBeforeItsEndIsNotRewarded() throws Exception {
        DbtVideoAd video = newVideo();
        video.showVideo();
        // A skip must close without a reward: "closed" is present and "rewarded" is not.
        findText(act.findViewById(android.R.id.content), "Skip").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events.contains("closed"));
        assertFalse(events.contains("rewarded"));
    }

    @Test
    public void requestNativeAdsEndsInItsListener() throws Exception {
        DAUAdzManager.getInstance().requestNativeAds("native", 1, act, rec);
        // The native request reports only one failure and nothing else, straight away, without
        // running the looper.
        assertEquals(Arrays.asList("fail"), events);
    }

    @Test
    public void eachRequestSuccessShowAndClickReachesTheServerAsASignedAdReport() throws Exception {
        RelativeLayout container = new RelativeLayout(act);
        act.setContentView(container);
        new DbtBannerAd(act, container, rec).showBanner();
        waitFor("banner shown", () -> events.contains("show"));
        findText(container, "Ad").performClick();
        // The server keeps only reports whose sign is the lower-case MD5 of the rest.
        for (String upType : new String[]{"1", "2", "3", "4"}) {
            // upType 1 to 4 must each reach the server for platform 521; the loop waits for each
            // in turn.
            waitFor("upType " + upType + " reported", () -> reported(upType).contains("521"));
        }
        // an earlier test's late report may come first: take this banner zone's own
        Map<String, String> report = null;
        // Keeps the first report with adzId ban01 since this test began; the assertions below fail
        // if none arrived.
        for (Map<String, String> r : server.getAdReports().subList(reportsBefore, server.getAdReports().size())) {
            if (report == null && "ban01".equals(r.get("adzId"))) report = r;
        }
        // "0" is the adzType this banner zone reports.
        assertEquals("0", report.get("adzType"));
        assertEquals("521", report.get("platformId"));
        assertEquals("10001", report.get("appId"));
    }

    @Test
    public void platformsNoAdapterServesAreSkippedAndZonesNoneServesFailToTheCaller() throws Exception {
        Map<String, DAUAdzBaseConfig> zones = DAUAdzManager.getInstance().adzConfigs;
        // 668 is TTAdBannerAdapter's ADPLAT_ID2; 999 is served by no adapter.
        zones.get("banner").adPlatDistribConfigs = Arrays.asList(plat(999), plat(668));
        // Zones whose only platform is 999 have no adapter to try.
        zones.get("inters").adPlatDistribConfigs = Arrays.asList(plat(999));
        zones.get("video").adPlatDistribConfigs = Arrays.asList(plat(999));
        RelativeLayout container = new RelativeLayout(act);
        act.setContentView(container);
        new DbtBannerAd(act, container, rec).showBanner();
        waitFor("banner shown by the second platform", () -> reported("3").contains("668"));

        List<String> intersEvents = new CopyOnWriteArrayList<>();
        new DbtInterstitialAd(act, new Recorder(intersEvents));
        List<String> videoEvents = new CopyOnWriteArrayList<>();
        new DbtVideoAd(act, new Recorder(videoEvents));
        // These are checked right after construction without running the looper, so the failure
        // reaches the listener during the constructor.
        assertEquals(Arrays.asList("fail"), intersEvents);
        assertEquals(Arrays.asList("fail"), videoEvents);

        zones.get("banner").adPlatDistribConfigs = Arrays.asList(plat(999));
        // The list is cleared so that only the second banner's events are compared.
        events.clear();
        new DbtBannerAd(act, container, rec).showBanner();
        assertEquals(Arrays.asList("fail"), events);
    }

    /**
     * Builds one platform entry with priority 1, a percent of 100, and the two comma-separated ad
     * ids used for every platform here.
     */
    private static DAUAdPlatDistribConfig plat(int platId) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = platId;
        plat.priority = 1;
        plat.percent = 100;
        plat.adIdVals = "5001001,901001001";
        return plat;
    }

    /** The platforms of the ad reports of one kind (upType) the server received. */
    private List<String> reported(String upType) {
        List<String> platforms = new java.util.ArrayList<>();
        List<Map<String, String>> reports = server.getAdReports();
        for (Map<String, String> report : reports.subList(reportsBefore, reports.size())) {
            if (upType.equals(report.get("upType"))) platforms.add(report.get("platformId"));
        }
        return platforms;
    }

    /** One listener for every ad type: each event it hears is added by name. */
    static class Recorder implements DbtBannerListener, DbtIntersListener, DbtSplashListener, DbtVideoListener, DAUNativeListener {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        public void onReceiveAdSuccess() { events.add("success"); }
        public void onReceiveAdFailed(String error) { events.add("fail"); }
        public void onShowAd() { events.add("show"); }
        public void onClickAd() { events.add("click"); }
        public void onCloseAd() { events.add("close"); }
        public void onVideoAdLoaded() { events.add("loaded"); }
        public void onVideoAdFailedToLoad(String error) { events.add("fail"); }
        public void onVideoStarted() { events.add("started"); }
        public void onVideoCompleted() { events.add("completed"); }
        public void onVideoRewarded(String reward) { events.add("rewarded"); }
        public void onVideoAdClosed() { events.add("closed"); }
        public void onRequestNativeAdsFail(String error) { events.add("fail"); }
    }

    private DbtVideoAd newVideo() throws Exception {
        DbtVideoAd video = new DbtVideoAd(act, rec);
        // Both platforms loaded: the first, the Pangle one, is the one shown.
        waitFor("video loaded", () -> count("loaded") == 2);
        assertTrue(video.isVideoReady());
        return video;
    }

    private int count(String event) {
        int n = 0;
        for (String e : events) {
            if (e.equals(event)) n++;
        }
        return n;
    }

    /**
     * Polls for up to 10 seconds of wall-clock time. Each round runs the main looper's pending
     * tasks and then sleeps 10 ms so that work on other threads can go on; on timeout it fails
     * with the name of what was awaited.
     */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static View findText(View v, String text) {
        View found = findTextOrNull(v, text);
        assertNotNull("no view with text " + text, found);
        return found;
    }

    /**
     * A static field is read with a null target; setAccessible lets private fields through.
     */
    private static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
