// Stand-in for com.bytedance.sdk.openadsdk.TTSplashAd of the Pangle (ByteDance/CSJ) ad SDK, which
// can't be had here. The splash view is the placeholder with a Skip control; it reports its own
// show when put on screen, a tap a click, and Skip the skip.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {

    private final FrameLayout splashView;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        splashView = AdPlaceholder.frame(context, v -> {
            if (listener != null) {
                listener.onAdClicked(v, AdPlaceholder.INTERACTION_TYPE);
            }
        });
        // No countdown runs, so onAdTimeOver is never called; only Skip ends it.
        AdPlaceholder.control(splashView, "Skip", Gravity.TOP | Gravity.END, v -> {
            if (listener != null) {
                listener.onAdSkip();
            }
        });
        AdPlaceholder.onShown(splashView, () -> {
            if (listener != null) {
                listener.onAdShow(splashView, AdPlaceholder.INTERACTION_TYPE);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
