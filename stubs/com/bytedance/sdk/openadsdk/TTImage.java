// Stand-in for com.bytedance.sdk.openadsdk.TTImage of the Pangle (ByteDance/CSJ) ad SDK, which
// can't be had here.
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
