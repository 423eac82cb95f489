/*
 * Drives TTAd adapters directly, with cases the harness's normal load path doesn't reach: a zone
 * list that starts with a zone without platforms, native ads without images, a banner without a
 * view, and native interstitials shown from inside the game's load callback. Each test starts the
 * harness for a matching zone, then builds adapters with recorder listeners and calls their
 * listener fields, or shows through DbtAdSdkManager. It asserts on the recorded method names or on
 * view positions. The looping tests finish the activity and close the harness between rounds, so
 * the next start brings up its own server.
 */
package com.valdarix.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.StandInAds;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.sdk.DAUAdzManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The Pangle adapters with ads and configs that the stand-in's own loads never give. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TTAdAdaptersTest {

    private final AdSdkStandInHarness run = new AdSdkStandInHarness();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * A platform entry with only an id and the same two ad id values the harness config uses.
     */
    private static DAUAdPlatDistribConfig plat(int platId) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = platId;
        plat.adIdVals = "5001,9001";
        return plat;
    }

    @Test
    public void pangleStartsAfterAZoneWithoutPlatforms() throws Exception {
        run.start(DAULocalConfig.ADS_TYPE_BANNER, 635);
        // mIsInit is cleared so initApp has to run again. The zone map puts a zone without
        // platforms first, and the assertion shows initialization still happens for the later zone
        // naming 635.
        Field init = TTAdManagerHolder.class.getDeclaredField("mIsInit");
        init.setAccessible(true);
        init.set(null, false);
        Map<String, DAUAdzBaseConfig> zones = new LinkedHashMap<String, DAUAdzBaseConfig>();
        zones.put("zone_empty", new DAUAdzBaseConfig());
        zones.put("zone_pangle", new DAUAdzBaseConfig());
        zones.get("zone_pangle").adPlatDistribConfigs.add(plat(635));
        DAUAdzManager.getInstance().adzConfigs = zones;
        TTAdApp.getInstance().initApp(RuntimeEnvironment.getApplication());
        assertTrue((Boolean) init.get(null));
    }

    @Test
    public void nativeAdsWithoutImagesFailTheirRequest() throws Exception {
        run.start(DAULocalConfig.ADS_TYPE_INTERS, 650);
        // Both recorders write into run.events, so the final list shows each adapter's answer in
        // call order.
        DAUBannerCoreListener bannerCalls = AdSdkStandInHarness.recorder(DAUBannerCoreListener.class, run.events);
        DAUInterstitialCoreListener intersCalls = AdSdkStandInHarness.recorder(DAUInterstitialCoreListener.class,
                run.events);
        // Each adapter's load listener field is fed one ad without an image, with no request made.
        // Each must answer onReceiveAdFailed, three times in all.
        new TTAdNativeBannerAdapter(run.container(), run.activity, new DAUBannerConfig(), plat(650), bannerCalls)
                .mNativeBannerAdListener.onNativeAdLoad(Collections.singletonList(StandInAds.nativeAdWithoutImage()));
        new TTAdNativeInterstitialAdapter(run.activity, new DAUInterstitialConfig(), plat(650), intersCalls)
                .mNativeInteractionAdListener.onNativeAdLoad(
                        Collections.singletonList(StandInAds.nativeAdWithoutImage()));
        new TTAdNativeInterstitialWithVideoAdapter(run.activity, new DAUInterstitialConfig(), plat(682), intersCalls)
                .mFeedAdListener.onFeedAdLoad(Collections.singletonList(StandInAds.feedAdWithoutImage()));
        assertEquals(Arrays.asList("onReceiveAdFailed", "onReceiveAdFailed", "onReceiveAdFailed"), run.events);
    }

    @Test
    public void aBannerWithoutAViewClearsItsCache() throws Exception {
        run.start(DAULocalConfig.ADS_TYPE_BANNER, 635);
        TTAdBannerAdapter banner = new TTAdBannerAdapter(run.container(), run.activity,
                (DAUBannerConfig) DAUAdzManager.getInstance().adzConfigs.get("zone_0"), plat(635),
                AdSdkStandInHarness.recorder(DAUBannerCoreListener.class, run.events));
        // A banner loaded without a view, followed by onFinishClearCache, must still report a
        // failure to the core listener.
        banner.mBannerAdListener.onBannerAdLoad(StandInAds.bannerWithoutView(run.activity));
        banner.onFinishClearCache();
        assertTrue(run.events.contains("onReceiveAdFailed"));
    }

    /** Loads a native interstitial and shows it, from the game's load callback or once ready. */
    private ViewGroup showNativeInterstitial(int platId, final boolean fromLoadCallback) throws Exception {
        run.start(DAULocalConfig.ADS_TYPE_INTERS, platId);
        // The game's listener is a proxy that records method names. In load-callback mode it calls
        // showInterstitalView inside onReceiveAdSuccess, before that callback returns.
        run.ads.setIntersListener((DAUInterstitialListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DAUInterstitialListener.class}, (p, m, a) -> {
                    run.events.add(m.getName());
                    if (fromLoadCallback && m.getName().equals("onReceiveAdSuccess")) {
                        run.ads.showInterstitalView();
                    }
                    return null;
                }));
        // In load-callback mode the show is issued from inside the callback with no later retry,
        // so the test first waits until DAUAdzManager allows an interstitial at all.
        if (fromLoadCallback) {
            run.waitFor("the interstitials' spacing",
                    () -> DAUAdzManager.getInstance().canShowIntertitial(run.activity, run.activity.getPackageName()));
        }
        run.ads.initInterstital(run.activity);
        if (!fromLoadCallback) {
            run.waitFor("ready interstitial", () -> run.ads.isInterstitialReady());
            run.ads.showInterstitalView();
        }
        final View screen = run.activity.getWindow().getDecorView();
        // The interstitial's box is found by view id 10 on the decor view. Callers read the
        // picture by id 1 and the title by id 11 inside it.
        run.waitFor("the interstitial on screen", () -> screen.findViewById(10) != null);
        return (ViewGroup) screen.findViewById(10);
    }

    @Test
    public void nativeInterstitialsShowFromTheGamesLoadCallback() throws Exception {
        // Both native platforms, 682 then 650, run in one test. Finishing the activity and closing
        // the harness after each lets the second round start fresh.
        for (int platId : new int[]{682, 650}) {
            showNativeInterstitial(platId, true);
            run.tap("Close");
            run.waitForEvent("onCloseAd");
            run.activity.finish();
            run.close();
        }
    }

    @Test
    public void nativeInterstitialsLeaveRoomForTitleAndDescriptionOverASquarePicture() throws Exception {
        for (int platId : new int[]{650, 682}) {
            ViewGroup box = showNativeInterstitial(platId, false);
            View picture = box.findViewById(1);
            ViewGroup overlay = (ViewGroup) box.getParent();
            View description = null;
            // The description lies outside the box, so it is looked up by its text among the
            // overlay's children; the last match wins.
            for (int i = 0; i < overlay.getChildCount(); i++) {
                View child = overlay.getChildAt(i);
                if (child instanceof TextView && ((TextView) child).getText().toString().equals("Placeholder ad")) {
                    description = child;
                }
            }
            assertEquals(picture.getWidth(), picture.getHeight());
            assertTrue(platId + " title over the picture", box.findViewById(11).getBottom() <= picture.getTop());
            // picture.getBottom() is relative to the box, so box.getTop() is added to compare it
            // with the description's top in the overlay's coordinates.
            assertTrue(platId + " description over the picture",
                    box.getTop() + picture.getBottom() <= description.getTop());
            run.activity.finish();
            run.close();
        }
    }
}
