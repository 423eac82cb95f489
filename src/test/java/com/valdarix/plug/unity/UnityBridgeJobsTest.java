/*
 * Calls VALDARIXPlug and MLSDK as Unity would and reads what comes back through UnityPlayer's
 * recorded messages to VALDARIXManager. Before each test, start clears static activity fields and
 * recorded messages and turns the permission request back on. It then starts a ReplacementServer
 * with a PrivacyPolicyUrl online parameter, inits the SDK and builds a game activity. Tests that
 * need the game set UnityPlayer.currentActivity themselves. Managers are swapped for recording
 * proxies through DBTClient's managers map and put back in finally blocks, and shadow WebView
 * classes fake a finished load or a missing WebView package.
 */
package com.valdarix.plug.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvinix.sdk.MLSDK;
import com.unity3d.player.UnityPlayer;
import com.valdarix.ad.JobsTestHelper;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.WebviewAct;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.DBTLoginManager;
import com.valdarix.common.managers.GDPRDelegate;
import com.valdarix.common.managers.GDPRManager;
import com.valdarix.common.managers.LoginDelegate;
import com.valdarix.common.managers.PrivacyManager;
import com.valdarix.common.permission.PermissionHelper;
import com.valdarix.common.policy.PrivacyDelegate;
import com.valdarix.feedback.FeedBackAct;
import com.valdarix.stub.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static com.valdarix.ad.JobsTestHelper.find;
import static com.valdarix.ad.JobsTestHelper.findTextOrNull;
import static com.valdarix.ad.JobsTestHelper.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Checks what Unity calls on VALDARIXPlug / MLSDK and what comes back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeJobsTest {
    /**
     * The online privacy URL the server hands out; the privacy tests compare the loaded page URL
     * against it.
     */
    private static final String PRIVACY = "http://legal.example/privacy.html";
    private ReplacementServer server;
    private Application app;
    private Activity game;

    @Before
    public void start() throws Exception {
        // Each test is a fresh game start: the SDK's singletons outlive a test in Robolectric's sandbox.
        setStatic(VALDARIXPlug.class, "gameActivity", null);
        // Set back to true so each test's init asks for permissions again, as
        // initAsksPrivacyAndPermissionsThenAddsTheBannerLayer checks.
        setStatic(VALDARIXConfigure.class, "needRequestPermission", true);
        MLSDK.activity = null;
        UnityPlayer.currentActivity = null;
        UnityPlayer.clearMessages();
        // The server uses the proxy port given as a system property and serves PrivacyPolicyUrl as
        // an online parameter, which the privacy tests wait for.
        server = new ReplacementServer(Integer.getInteger("http.proxyPort"),
                Collections.<String, Object>singletonMap("PrivacyPolicyUrl", PRIVACY)).start();
        app = RuntimeEnvironment.getApplication();
        VALDARIXConfigure.setLogEnabled(true);
        VALDARIXConfigure.initSDK(app, "example-app-key");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void callsBeforeUnitysActivityIsSetAreDroppedQuietly() {
        // No UnityPlayer.currentActivity is set, so these calls must neither send a message nor
        // start a screen.
        VALDARIXPlug.buyProduct("gem", "Gem", "b", "cp1", 6f);
        VALDARIXPlug.onBackPressed();
        VALDARIXPlug.jumpToPrivacyPolicyView();
        assertTrue(UnityPlayer.getMessages().isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void initAsksPrivacyAndPermissionsThenAddsTheBannerLayer() {
        UnityPlayer.currentActivity = game;
        ViewGroup content = game.findViewById(android.R.id.content);
        // Counting the content view's children first shows that init adds exactly one layer.
        int layers = content.getChildCount();
        VALDARIXPlug.initVALDARIX(false, true, false, false);
        assertEquals(PermissionHelper.REQUEST_CODE, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(layers + 1, content.getChildCount());
    }

    @Test
    public void privacyAnsweredAfterInitMainActReturnsStillInitsThePayManager() throws Exception {
        final List<String> calls = new ArrayList<>();
        // A one-element array lets the lambda keep the PrivacyDelegate from the second argument
        // and answer it after initMainAct has returned.
        final PrivacyDelegate[] answerLater = new PrivacyDelegate[1];
        Object privacy = swapManager(PrivacyManager.class, proxy(PrivacyManager.class, calls,
                (name, args) -> answerLater[0] = (PrivacyDelegate) args[1]));
        Object pay = swapManager(DBTPayManager.class, proxy(DBTPayManager.class, calls, (name, args) -> { }));
        try {
            VALDARIXConfigure.initMainAct(game);
            // The privacy answer arrives only after initMainAct has returned, and the pay manager
            // must still get init with the game.
            answerLater[0].onComplete(1, "agreed");
        } finally {
            swapManager(PrivacyManager.class, privacy);
            swapManager(DBTPayManager.class, pay);
        }
        // Proxy records read "name [args]", so this is an init call whose only argument is the
        // game.
        assertTrue(calls.toString(), calls.contains("init [" + game + "]"));
    }

    @Test
    public void buyMakesAnUnpaidOrderOnThePayServerAndNotifyAnswersForIt() throws Exception {
        UnityPlayer.currentActivity = game;
        try {
            // An empty product id must throw before any order is made.
            VALDARIXPlug.buyProduct("", "Gem", "b", "cp1", 6f);
            fail("an empty product id is refused");
        } catch (IllegalArgumentException expected) {
        }
        VALDARIXPlug.buyProduct("gem", "Gem", "b", "cp1", 6f);
        waitFor("pay answer", () -> last("onPayCompleteCallback") != null);
        JsonObject pay = lastJson("onPayCompleteCallback");
        // The pay answer carries code -1, errorCode "0" and the product id, while the server holds
        // exactly one order. That order is then passed to notifyProductResult, whose answer must
        // carry code 0.
        assertEquals(-1, pay.get("code").getAsInt());
        assertEquals("0", pay.get("errorCode").getAsString());
        assertEquals("gem", pay.get("prodId").getAsString());
        assertEquals(1, server.getOrders().size());
        VALDARIXPlug.notifyProductResult(server.getOrders().get(0), "1", "ok");
        waitFor("notify answer", () -> last("onNotifyResultCallback") != null);
        assertEquals(0, lastJson("onNotifyResultCallback").get("code").getAsInt());
    }

    @Test
    public void loginAndSwitchLoginSendTheUserJsonAndGetLoginUserInfoReturnsIt() {
        UnityPlayer.currentActivity = game;
        VALDARIXPlug.login();
        // Messages are read at once without waiting, so login and switchLogin answer during the
        // call. They give different openIds, and getLoginUserInfo must return the switched user's
        // JSON.
        assertEquals("123456", lastJson("onLoginSuccessCallback").get("openId").getAsString());
        VALDARIXPlug.switchLogin();
        JsonObject user = lastJson("onSwitchLoginSuccessCallback");
        assertEquals("654321", user.get("openId").getAsString());
        assertEquals(user, JsonParser.parseString(VALDARIXPlug.getLoginUserInfo()));
    }

    @Test
    public void failedLoginsAndOverrideReachUnityAndTheLoginManager() throws Exception {
        UnityPlayer.currentActivity = game;
        final List<String> calls = new ArrayList<>();
        // Any method name ending in "ogin", which covers login and switchLogin, fails through the
        // LoginDelegate in its third argument. overrideUserInfo is only recorded.
        DBTLoginManager failing = proxy(DBTLoginManager.class, calls, (name, args) -> {
            if (name.endsWith("ogin")) ((LoginDelegate) args[2]).onLoginFailed(-1, name + " failed");
        });
        Object real = swapManager(DBTLoginManager.class, failing);
        try {
            VALDARIXPlug.login();
            VALDARIXPlug.switchLogin();
            VALDARIXPlug.overrideUserInfo();
        } finally {
            swapManager(DBTLoginManager.class, real);
        }
        assertEquals("login failed", last("onLoginFaildCallback"));
        assertEquals("switchLogin failed", last("onSwitchLoginFaildCallback"));
        assertEquals("overrideUserInfo [" + game + ", 01]", calls.get(calls.size() - 1));
    }

    @Test
    public void backPressedAndGdprReachTheirManagers() throws Exception {
        UnityPlayer.currentActivity = game;
        VALDARIXPlug.onBackPressed();
        assertEquals(0, lastJson("onBackPressedCallback").get("code").getAsInt());

        final List<String> calls = new ArrayList<>();
        // showGDPRInApp answers at once through the GDPRDelegate in its second argument. The check
        // needs only the call's name and the game as its first argument.
        Object real = swapManager(GDPRManager.class, proxy(GDPRManager.class, calls, (name, args) -> {
            if (name.equals("showGDPRInApp")) ((GDPRDelegate) args[1]).onComplete(1, "ok");
        }));
        try {
            VALDARIXPlug.showGDPRDialogInGame();
        } finally {
            swapManager(GDPRManager.class, real);
        }
        assertTrue(calls.get(calls.size() - 1).startsWith("showGDPRInApp [" + game + ","));
    }

    @Test
    public void callsAfterTheGameActivityIsRecreatedReachTheNewOne() {
        UnityPlayer.currentActivity = game;
        VALDARIXPlug.onBackPressed();
        // MLSDK keeps the activity it last saw. After the game is finished and rebuilt, the next
        // call must switch it to the new activity and still answer Unity.
        assertEquals(game, MLSDK.getActivity());
        // The player leaves the game and starts it again while the process lives on.
        game.finish();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        // Old messages are cleared so lastJson can only find the answer to the new activity's
        // call.
        UnityPlayer.clearMessages();
        VALDARIXPlug.onBackPressed();
        assertEquals(0, lastJson("onBackPressedCallback").get("code").getAsInt());
        assertEquals(game, MLSDK.getActivity());
    }

    @Test
    public void channelBanhaoAndEea() throws Exception {
        assertTrue(VALDARIXPlug.getAppChannel().startsWith("googleplay"));
        StringBuilder banhao = new StringBuilder();
        // The expected text is banhao.txt from the assets with each line trimmed, blank lines
        // dropped and every remaining line ended by a newline.
        try (InputStream in = app.getAssets().open("banhao.txt")) {
            Scanner lines = new Scanner(in, "UTF-8");
            while (lines.hasNextLine()) {
                String line = lines.nextLine().trim();
                if (!line.isEmpty()) banhao.append(line).append('\n');
            }
        }
        assertEquals(banhao.toString(), VALDARIXPlug.getGameBanhao());
        assertFalse(VALDARIXPlug.isLocationInEea());
    }

    @Test
    public void privacyPageOpensTheOnlineUrlAndItsCloseControlClosesIt() throws Exception {
        UnityPlayer.currentActivity = game;
        // Online parameters come from the server in the background, so the test waits until the
        // privacy URL is known before opening the page.
        waitFor("online parameters", () -> PRIVACY.equals(BaseActivityHelper.getOnlineConfigParams("PrivacyPolicyUrl")));
        VALDARIXPlug.jumpToPrivacyPolicyView();
        Activity page = open(WebviewAct.class);
        assertEquals(PRIVACY, loadedUrl(page));
        assertNotNull(find(page.getWindow().getDecorView(), ImageView.class).getBackground());
        // The close control is found by its text, and clicking it must finish the page.
        findText(page, "关闭").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void legalPagesFallBackToTheAssetPageAndKnowClosesIt() throws Exception {
        UnityPlayer.currentActivity = game;
        // No TermsServiceUrl online: the agreement opens from the assets.
        VALDARIXPlug.jumpToUserAgreementView();
        Activity page = open(WebviewAct.class);
        // The acknowledge text sits inside its clickable parent, so the click below goes to the
        // parent.
        assertEquals("file:///android_asset/xieyi.html", loadedUrl(page));
        ((View) findText(page, "我知道了").getParent()).performClick();
        assertTrue(page.isFinishing());
        // Network off: the privacy policy opens from the assets too.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        VALDARIXPlug.jumpToPrivacyPolicyView();
        assertEquals("file:///android_asset/privacy.html", loadedUrl(open(WebviewAct.class)));
    }

    @Test
    public void aFailedImageKeepsTheOnlinePrivacyPage() throws Exception {
        UnityPlayer.currentActivity = game;
        waitFor("online parameters", () -> PRIVACY.equals(BaseActivityHelper.getOnlineConfigParams("PrivacyPolicyUrl")));
        VALDARIXPlug.jumpToPrivacyPolicyView();
        Activity page = open(WebviewAct.class);
        WebView web = (WebView) find(page.getWindow().getDecorView(), WebView.class);
        // Every boolean method of this request answers false, so isForMainFrame() is false, as for
        // a failed sub-resource such as an image. The page must keep the online URL rather than
        // fall back to the assets.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getReturnType() == boolean.class ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertEquals(PRIVACY, loadedUrl(page));
    }

    @Test
    @Config(shadows = LoadedWebView.class)
    public void volumeKeysLeaveTheLegalPageOpenAndBackClosesIt() {
        UnityPlayer.currentActivity = game;
        VALDARIXPlug.jumpToUserAgreementView();
        Activity page = open(WebviewAct.class);
        // Each key is sent as a full down and up pair; only the back pair must finish the page.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        page.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    /** The feedback page has finished loading (Robolectric's WebView never reports progress). */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }

    @Test
    @Config(shadows = LoadedWebView.class)
    public void feedbackOpensWithTheDeviceParametersShowsItsErrorViewAndBackClosesIt() {
        VALDARIXConfigure.showFeedback(game);
        // showFeedback starts FeedBackAct, and the test reads the url extra, which must carry the
        // package id, the app key, os=1 and a devicemodel parameter.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FeedBackAct.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith("https://feedback.sdk.example/FeedbackServer/feedback/new.do?"));
        assertTrue(url, url.contains("pkgid=" + app.getPackageName()) && url.contains("appid=example-app-key")
                && url.contains("os=1") && url.contains("devicemodel="));
        Activity page = Robolectric.buildActivity(FeedBackAct.class, intent).setup().get();
        assertNotNull(findText(page, "意见反馈"));
        WebView web = (WebView) find(page.getWindow().getDecorView(), WebView.class);
        // A load error reported with code -2 must replace the content with the page's error view,
        // found by its text.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        assertNotNull(findText(page, "网络连接失败，请点击重试"));
        View back = find(page.getWindow().getDecorView(), ImageView.class);
        assertNotNull(back.getBackground());
        back.performClick();
        assertTrue(page.isFinishing());
    }

    /** No WebView package on the device: making a WebView fails. */
    @Implements(WebView.class)
    public static class NoWebViewPackage extends ShadowWebView {
        @Implementation
        protected WebSettings getSettings() {
            throw new AndroidRuntimeException("no WebView package");
        }
    }

    @Test
    @Config(shadows = NoWebViewPackage.class)
    public void feedbackWithoutAWebViewShowsItsErrorViewAndRetryKeepsIt() {
        // Clicking the error text's parent retries, and with no WebView package the error view
        // must stay.
        Activity page = Robolectric.buildActivity(FeedBackAct.class, feedbackIntent()).setup().get();
        ((View) findText(page, "网络连接失败，请点击重试").getParent()).performClick();
        assertNotNull(findText(page, "网络连接失败，请点击重试"));
    }

    @Test
    @Config(shadows = LoadedWebView.class)
    public void feedbackLeavesOtherKeysAloneAndBackKeyClosesIt() {
        Activity page = Robolectric.buildActivity(FeedBackAct.class, feedbackIntent()).setup().get();
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
        page.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, volume);
        assertFalse(page.isFinishing());
        // Back is sent as key-up only, and that alone must finish the page.
        page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void vibratorAndToast() throws Exception {
        UnityPlayer.currentActivity = game;
        // The shadow vibrator must report vibrating right after the call returns.
        MLSDK.Vibrator(new long[]{0, 200}, -1);
        assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Unity calls from its own thread, which has no looper
        Thread unity = new Thread(new Runnable() {
            @Override
            public void run() {
                MLSDK.ShowToast("hello", 0);
            }
        });
        // join makes the toast call finish before the main looper is idled, so whatever it posted
        // has run and the toast is the latest when checked.
        unity.start();
        unity.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adCallsReachTheAdManagerAndTheirCallbacksReachUnity() throws Exception {
        // Ad singletons outlive a test, so they are reset and the manager is inited again before
        // this game starts.
        JobsTestHelper.resetAdSingletons();
        DbtAdSdkManager.getInstance().init(app);
        UnityPlayer.currentActivity = game;
        VALDARIXPlug.initVALDARIX(false, true, true, true);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner layer is the last child init added to the content view, and its first child
        // is the container whose layout rules are checked.
        ViewGroup banner = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // Position 2 must align the banner to the parent's top.
        VALDARIXPlug.showBanner(2);
        waitFor("banner shown", () -> last("onBannerShowCallback") != null);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_TOP));

        waitFor("interstitial loaded", () -> DbtAdSdkManager.getInstance().isInterstitialReady());
        VALDARIXPlug.showInters("level");
        // The interstitial's show and close callbacks are read at once, with no wait.
        assertNotNull(last("onInterstitialShowCallback"));
        findText(game, "Close").performClick();
        assertNotNull(last("onInterstitialCloseCallback"));

        waitFor("video loaded", VALDARIXPlug::isVideoReady);
        VALDARIXPlug.playVideoAds();
        findText(game, "Close").performClick();
        // Closing the video must lead to onVideoRewardedCallback, whose code must be 0.
        waitFor("video closed", () -> last("onVideoRewardedCallback") != null);
        assertEquals(0, lastJson("onVideoRewardedCallback").get("code").getAsInt());

        VALDARIXPlug.hideBanner();
        assertEquals(0, banner.getChildCount());
        // These last calls only need to return without throwing.
        VALDARIXPlug.onActivityResult(1, Activity.RESULT_OK, null);
        VALDARIXPlug.onDestory();
    }

    // --- helpers ---

    private Intent feedbackIntent() {
        return new Intent(game, FeedBackAct.class).putExtra("url", "https://feedback.sdk.example/");
    }

    /**
     * Takes the next Intent started from the game, checks its target class and builds that screen
     * from it. Each call uses up one started Intent, so calls must follow the order in which
     * screens were opened.
     */
    private Activity open(Class<? extends Activity> screen) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** The message last sent to Unity's VALDARIXManager for this method, or null. */
    private static String last(String method) {
        // Each message holds receiver, method and payload; found is overwritten on every match, so
        // the latest payload wins.
        String found = null;
        for (String[] m : UnityPlayer.getMessages()) {
            if (m[0].equals("VALDARIXManager") && m[1].equals(method)) found = m[2];
        }
        return found;
    }

    private static JsonObject lastJson(String method) {
        String json = last(method);
        assertNotNull("no " + method, json);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * Lets a test answer a proxied manager call by its name and arguments, for example by calling
     * the delegate it was handed.
     */
    interface Answer {
        void call(String name, Object[] args);
    }

    /** A manager that records "name [args]" of each call and answers through the given code. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, final List<String> calls, final Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // Records "name [a, b]", or the bare name for a call without arguments. Boolean
            // methods then answer false and every other method null.
            calls.add(m.getName() + (args == null ? "" : " " + java.util.Arrays.asList(args)));
            answer.call(m.getName(), args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @SuppressWarnings("unchecked")
    private static Object swapManager(Class<?> type, Object manager) throws Exception {
        // getManager is asked for the type first. Then put replaces the entry in DBTClient's
        // managers map and returns the one it replaced, which callers swap back in a finally
        // block.
        DBTClient.getManager(type);
        Field f = DBTClient.class.getDeclaredField("managers");
        f.setAccessible(true);
        return ((Map<Class<?>, Object>) f.get(null)).put(type, manager);
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Gives up after about 10 seconds of wall time. Each pass moves the main looper's clock on
        // 100 ms so posted and delayed work runs, then sleeps briefly so background threads can
        // work.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static View findText(Activity a, String text) {
        View found = findTextOrNull(a.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, found);
        return found;
    }
}
