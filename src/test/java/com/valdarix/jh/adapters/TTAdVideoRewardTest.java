/*
 * Checks, for both TTAd video adapters, that a reward is reported only for a video whose reward is
 * verified. One test plays two videos through DbtAdSdkManager, leaving the first by Close and the
 * second by Skip, and expects two closes but one reward. The other builds the adapter by
 * reflection and drives its load and show listeners with a reward that fails verification.
 */
package com.valdarix.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.openadsdk.StandInAds;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.sdk.DAUAdzManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** The Pangle video adapters reward a video only when its reward is verified, not the next one too. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TTAdVideoRewardTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> adapters() {
        return Arrays.asList(new Object[][]{{"TTAdVideoAdapter", 635}, {"TTAdExpressVideoAdapter", 681}});
    }

    private final String adapter;
    private final int platId;
    private final AdSdkStandInHarness run = new AdSdkStandInHarness();

    public TTAdVideoRewardTest(String adapter, int platId) {
        this.adapter = adapter;
        this.platId = platId;
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void aSkippedVideoAfterARewardedOneIsNotRewarded() throws Exception {
        run.start(DAULocalConfig.ADS_TYPE_VIDEO, platId);
        run.ads.setVideoListener(run);
        run.ads.initVideo(run.activity);
        for (String control : new String[]{"Close", "Skip"}) {
            // shown is read before each round, so the round waits for one more loaded event than
            // there have been shows, then for one more close. With 0 shows, the first round needs
            // 1 load and 1 close, and the second needs 2 of each.
            final int shown = Collections.frequency(run.events, "show");
            run.waitFor("a loaded video", () -> Collections.frequency(run.events, "loaded") > shown
                    && run.ads.isVideoReady());
            run.ads.showVideo();
            run.tap(control);
            run.waitFor("the close", () -> Collections.frequency(run.events, "close") > shown);
        }
        assertTrue(run.shownBy(adapter));
        assertEquals(2, Collections.frequency(run.events, "close"));
        assertEquals(1, Collections.frequency(run.events, "reward"));
    }

    @Test
    public void aVideoWhoseRewardFailsVerificationIsNotRewarded() throws Exception {
        run.start(DAULocalConfig.ADS_TYPE_VIDEO, platId);
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = platId;
        plat.adIdVals = "5001,9001";
        // The adapter class is found by the parameter's name in this package and built through its
        // four-argument constructor. It gets the harness's video zone and a recorder that writes
        // raw method names into run.events.
        Object video = Class.forName(getClass().getPackage().getName() + "." + adapter).getConstructor(Context.class,
                DAUVideoConfig.class, DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class).newInstance(run.activity,
                DAUAdzManager.getInstance().adzConfigs.get("zone_" + DAULocalConfig.ADS_TYPE_VIDEO), plat, AdSdkStandInHarness.recorder(DAUVideoCoreListener.class, run.events));
        TTAdNative.RewardVideoAdListener load = (TTAdNative.RewardVideoAdListener)
                video.getClass().getDeclaredField("mRewardVideoAdListener").get(video);
        StandInAds.RewardVideo ad = new StandInAds.RewardVideo();
        // Calls follow the order a load and a play would take: load, cache, show, complete, a
        // reward check answered false, then close. Waiting for onVideoAdClosed gives any reward
        // callback time to arrive before the check.
        load.onRewardVideoAdLoad(ad);
        load.onRewardVideoCached();
        ad.listener.onAdShow();
        ad.listener.onVideoComplete();
        ad.listener.onRewardVerify(false, 0, "", 1, "reward not verified");
        ad.listener.onAdClose();
        run.waitForEvent("onVideoAdClosed");
        assertFalse(run.events.contains("onVideoRewarded"));
    }
}
