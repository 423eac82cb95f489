// Stand-in for com.bytedance.sdk.openadsdk.TTFeedAd of the Pangle (ByteDance/CSJ) ad SDK, which
// can't be had here. The placeholder feed ad is an image ad, so it has no video view.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd() {
    }

    /**
     * This always returns null here, even where Pangle would give a video view.
     */
    public View getAdView() {
        return null;
    }
}
