// Stand-in for com.bytedance.sdk.openadsdk.TTNativeExpressAd of the Pangle (ByteDance/CSJ) ad SDK,
// which can't be had here. render() answers later with the placeholder view; shown as an
// interstitial it covers the activity and reports the show, a tap a click, its Close control the
// dismissal.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    private final FrameLayout expressView;
    private final AdSlot adSlot;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        expressView = AdPlaceholder.frame(context, v -> {
            if (listener != null) {
                listener.onAdClicked(v, AdPlaceholder.INTERACTION_TYPE);
            }
        });
        AdPlaceholder.control(expressView, "Close", Gravity.TOP | Gravity.END, v -> {
            AdPlaceholder.remove(expressView);
            if (listener != null) {
                listener.onAdDismiss();
            }
        });
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds: onRenderFail is never called, whatever size the slot asks for.
     */
    public void render() {
        AdPlaceholder.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(expressView, adSlot.expressWidth, adSlot.expressHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        AdPlaceholder.remove(expressView);
        AdPlaceholder.overlay(activity, expressView);
        if (listener != null) {
            listener.onAdShow(expressView, AdPlaceholder.INTERACTION_TYPE);
        }
    }

    public void destroy() {
        listener = null;
        AdPlaceholder.remove(expressView);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
