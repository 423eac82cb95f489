package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

/** Ads of the Pangle stand-in that its loads never answer with, for the adapters' tests. */
public final class StandInAds {

    /**
     * Holds factories only; it is never instantiated.
     */
    private StandInAds() {
    }

    /** A native ad without images, as a video-only creative comes. */
    public static TTNativeAd nativeAdWithoutImage() {
        return new TTNativeAd() {
            @Override
            public List<TTImage> getImageList() {
                // Empty rather than null, so a caller reading the first image has to check the
                // size.
                return Collections.emptyList();
            }
        };
    }

    /** A feed ad without images. */
    public static TTFeedAd feedAdWithoutImage() {
        return new TTFeedAd() {
            @Override
            public List<TTImage> getImageList() {
                return Collections.emptyList();
            }
        };
    }

    /** A banner whose view is null. */
    public static TTBannerAd bannerWithoutView(Context context) {
        return new TTBannerAd(context) {
            @Override
            public View getBannerView() {
                // A null view, to exercise the adapter's path for a banner that has nothing to
                // add.
                return null;
            }
        };
    }

    /** A rewarded video whose interaction listener the test drives itself. */
    public static class RewardVideo extends TTRewardVideoAd {
        /**
         * Public so the test can call the SDK's callbacks itself after the adapter registers.
         */
        public RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }
    }
}
