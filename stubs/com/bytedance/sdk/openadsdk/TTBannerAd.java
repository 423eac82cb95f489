// Stand-in for com.bytedance.sdk.openadsdk.TTBannerAd of the Pangle (ByteDance/CSJ) ad SDK, which
// can't be had here. The banner view is the placeholder; it reports itself shown when it is put on
// screen and clicked when tapped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd {

    private final View bannerView;
    private AdInteractionListener listener;

    TTBannerAd(Context context) {
        bannerView = AdPlaceholder.creative(context, v -> {
            if (listener != null) {
                listener.onAdClicked(v, AdPlaceholder.INTERACTION_TYPE);
            }
        });
        AdPlaceholder.onShown(bannerView, () -> {
            if (listener != null) {
                listener.onAdShow(bannerView, AdPlaceholder.INTERACTION_TYPE);
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This is ignored here, whereas Pangle reports app download progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
