// Stand-in for com.bytedance.sdk.openadsdk.TTInteractionAd of the Pangle (ByteDance/CSJ) ad SDK,
// which can't be had here. Shown, the placeholder covers the activity: it reports the show, a tap
// on it a click, and its Close control the dismissal.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

public class TTInteractionAd {

    private AdInteractionListener listener;

    TTInteractionAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Dropped: unlike the SDK, no app download progress is ever reported.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showInteractionAd(Activity activity) {
        final FrameLayout frame = AdPlaceholder.frame(activity, v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        AdPlaceholder.control(frame, "Close", Gravity.TOP | Gravity.END, v -> {
            AdPlaceholder.remove(frame);
            if (listener != null) {
                listener.onAdDismiss();
            }
        });
        AdPlaceholder.overlay(activity, frame);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
