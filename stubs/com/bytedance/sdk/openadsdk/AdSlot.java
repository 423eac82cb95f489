// Stand-in for com.bytedance.sdk.openadsdk.AdSlot of the Pangle (ByteDance/CSJ) ad SDK, which
// can't be had here. Only the express size is read back: the rendered placeholder reports it.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps only the express width and height from the builder; every other setter ignores its
 * argument, while the Pangle SDK's builder keeps those values for its ad request.
 */
public class AdSlot {

    public static final int TYPE_BANNER = 1;

    final float expressWidth;
    final float expressHeight;

    private AdSlot(Builder builder) {
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
    }

    public static class Builder {
        private float expressWidth;
        private float expressHeight;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressWidth = width;
            expressHeight = height;
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
