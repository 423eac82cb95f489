// Stand-in for com.bytedance.sdk.openadsdk.TTAdNative of the Pangle (ByteDance/CSJ) ad SDK, which
// can't be had here. It fetches nothing: every load answers later on the main thread with one
// placeholder ad (videos: loaded, then cached). A null listener gets nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Answers each load later on the main thread with exactly one placeholder ad and never calls
 * onError, unlike the Pangle SDK, which fetches ads over the network and can report failures.
 */
public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(AdSlot adSlot, final BannerAdListener listener) {
        if (listener == null) {
            return;
        }
        AdPlaceholder.post(() -> listener.onBannerAdLoad(new TTBannerAd(context)));
    }

    public void loadNativeAd(AdSlot adSlot, final NativeAdListener listener) {
        if (listener == null) {
            return;
        }
        AdPlaceholder.post(() -> listener.onNativeAdLoad(Collections.singletonList(new TTNativeAd())));
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        AdPlaceholder.post(() -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd())));
    }

    public void loadInteractionAd(AdSlot adSlot, final InteractionAdListener listener) {
        if (listener == null) {
            return;
        }
        AdPlaceholder.post(() -> listener.onInteractionAdLoad(new TTInteractionAd()));
    }

    public void loadInteractionExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        if (listener == null) {
            return;
        }
        AdPlaceholder.post(() -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(context, adSlot))));
    }

    /**
     * The timeout is ignored and onTimeout never runs here, since nothing is fetched.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeOut) {
        if (listener == null) {
            return;
        }
        AdPlaceholder.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        AdPlaceholder.post(() -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        AdPlaceholder.post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
