// Stand-in for com.bytedance.sdk.openadsdk.TTFullScreenVideoAd of the Pangle (ByteDance/CSJ) ad
// SDK, which can't be had here. It plays nothing: shown, the placeholder covers the activity and
// reports the show; a tap reports a bar click; Close ends it (complete, then close) and Skip skips
// it (skipped, then close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * No video plays in this stub, unlike in Pangle. The frame only covers this activity's
     * content.
     */
    public void showFullScreenVideoAd(Activity activity) {
        final FrameLayout frame = AdPlaceholder.frame(activity, v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        AdPlaceholder.control(frame, "Skip", Gravity.TOP | Gravity.START, v -> {
            AdPlaceholder.remove(frame);
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) {
                l.onSkippedVideo();
                l.onAdClose();
            }
        });
        AdPlaceholder.control(frame, "Close", Gravity.TOP | Gravity.END, v -> {
            AdPlaceholder.remove(frame);
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) {
                l.onVideoComplete();
                l.onAdClose();
            }
        });
        AdPlaceholder.overlay(activity, frame);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
