// Stand-in for com.bytedance.sdk.openadsdk.TTNativeAd of the Pangle (ByteDance/CSJ) ad SDK, which
// can't be had here. A placeholder native ad: its one image is a small one the local replacement
// server answers; the caller builds the view and registers it here for show and click reports.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {

    /** Large single image. */
    static final int IMAGE_MODE_LARGE_IMG = 3;

    TTNativeAd() {
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Placeholder ad";
    }

    public String getSource() {
        return "";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(AdPlaceholder.IMAGE_URL));
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    /** A tap on a click view reports onAdClicked, on a creative view onAdCreativeClick. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        reportShow(container, listener);
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, final AdInteractionListener listener) {
        clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
        reportShow(container, listener);
    }

    /** The ad is shown when its container is put on screen. */
    private void reportShow(ViewGroup container, final AdInteractionListener listener) {
        AdPlaceholder.onShown(container, () -> listener.onAdShow(TTNativeAd.this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
