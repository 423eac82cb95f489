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
}
