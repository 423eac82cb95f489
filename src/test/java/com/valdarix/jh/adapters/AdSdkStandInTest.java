/*
 * Runs one load, show, tap and close cycle for each ad adapter, chosen by the zone type and
 * platform id of a one-zone config, through DbtAdSdkManager and AdSdkStandInHarness. The harness
 * records what reaches the game's listener. The test checks that the named adapter logged its show
 * and that the events from show to close come in the expected order.
 */
package com.valdarix.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdarix.jh.configmanager.DAULocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.Collection;

/**
 * Each adapter of the two stand-in ad SDKs, chosen by its platform id in a zone, loads through its
 * controller and shows; its show, click, close and reward reach DbtAdSdkManager's listener.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdSdkStandInTest {
    private static final int BANNER = DAULocalConfig.ADS_TYPE_BANNER;
    private static final int INTERS = DAULocalConfig.ADS_TYPE_INTERS;
    private static final int SPLASH = DAULocalConfig.ADS_TYPE_SPLASH;
    private static final int VIDEO = DAULocalConfig.ADS_TYPE_VIDEO;

    /**
     * "{0}" labels each run with the adapter name. Platform ids repeat across types, as 650 serves
     * a banner and an interstitial and 521 serves all four types, so the zone type tells them
     * apart.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> adapters() {
        return Arrays.asList(new Object[][]{
                {"TTAdBannerAdapter", BANNER, 635},
                {"TTAdNativeBannerAdapter", BANNER, 650},
                {"DBTApiBannerAdapter", BANNER, 521},
                {"TTAdInterstitialAdapter", INTERS, 669},
                {"TTAdExpressInterstitialAdapter", INTERS, 681},
                {"TTAdNativeInterstitialAdapter", INTERS, 650},
                {"TTAdNativeInterstitialWithVideoAdapter", INTERS, 682},
                {"TTAdFSVideoAdapter", INTERS, 673},
                {"DBTApiInterstitialAdapter", INTERS, 521},
                {"DBTApiVideoIntersAdapter", INTERS, 522},
                {"TTAdSplashAdapter", SPLASH, 668},
                {"DBTApiSplashAdapter", SPLASH, 521},
                {"TTAdVideoAdapter", VIDEO, 635},
                {"TTAdExpressVideoAdapter", VIDEO, 681},
                {"DBTApiVideoAdapter", VIDEO, 521},
        });
    }

    private final String adapter;
    private final int zoneType;
    private final int platId;
    private final AdSdkStandInHarness run = new AdSdkStandInHarness();

    public AdSdkStandInTest(String adapter, int zoneType, int platId) {
        this.adapter = adapter;
        this.zoneType = zoneType;
        this.platId = platId;
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void loadsShowsAndReportsToTheGame() throws Exception {
        run.start(zoneType, platId);
        // Banners and splashes are only handed a container, plus a show call for banners.
        // Interstitials and videos wait until the manager reports ready before showing.
        if (zoneType == BANNER) {
            run.ads.setBannerListener(run);
            run.ads.initBanner(run.activity, run.container());
            run.ads.showBannerView();
        } else if (zoneType == INTERS) {
            run.ads.setIntersListener(run);
            run.ads.initInterstital(run.activity);
            run.waitFor("ready interstitial", () -> run.ads.isInterstitialReady());
            run.ads.showInterstitalView();
        } else if (zoneType == SPLASH) {
            run.ads.setSplashListener(run);
            run.ads.initSplash(run.activity, run.container());
        } else {
            run.ads.setVideoListener(run);
            run.ads.initVideo(run.activity);
            // A video waits for a loaded event as well as isVideoReady, not readiness alone.
            run.waitFor("ready video", () -> run.events.contains("loaded") && run.ads.isVideoReady());
            run.ads.showVideo();
        }
        run.waitForEvent("show");
        assertTrue(adapter + " did not show it", run.shownBy(adapter));

        run.tapAd();
        // A splash is left through its Skip control and every other type through Close, which the
        // harness also matches to a button without text.
        run.tap(zoneType == SPLASH ? "Skip" : "Close");
        run.waitForEvent("close");
        // Only the slice from the first show to the first close is compared, so load events before
        // it don't matter. A video's slice holds complete and reward and no click, even though the
        // ad was tapped.
        assertEquals(zoneType == VIDEO ? Arrays.asList("show", "complete", "reward", "close")
                : Arrays.asList("show", "click", "close"),
                run.events.subList(run.events.indexOf("show"), run.events.indexOf("close") + 1));
    }
}
