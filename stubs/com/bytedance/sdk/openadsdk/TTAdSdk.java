// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk of the Pangle (ByteDance/CSJ) ad SDK, which
// can't be had here. Plain: one manager for everyone; nothing is fetched, so init has nothing to do.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * This does nothing here, unlike in Pangle.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
