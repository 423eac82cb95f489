// Stand-in for com.bytedance.sdk.openadsdk.TTRewardVideoAd of the Pangle (ByteDance/CSJ) ad SDK,
// which can't be had here. It plays nothing: shown, the placeholder covers the activity and reports
// the show; a tap reports a bar click; Close ends it (complete, reward verified, then close) and
// Skip skips it (skipped, then close, no reward).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        final FrameLayout frame = AdPlaceholder.frame(activity, v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        AdPlaceholder.control(frame, "Skip", Gravity.TOP | Gravity.START, v -> {
            AdPlaceholder.remove(frame);
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onSkippedVideo();
                l.onAdClose();
            }
        });
        AdPlaceholder.control(frame, "Close", Gravity.TOP | Gravity.END, v -> {
            AdPlaceholder.remove(frame);
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onVideoComplete();
                // Reward amount 0 and an empty name are passed whatever reward the slot set.
                l.onRewardVerify(true, 0, "", 0, "");
                l.onAdClose();
            }
        });
        AdPlaceholder.overlay(activity, frame);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
