// Stand-in part of the Pangle (ByteDance/CSJ) ad SDK com.bytedance.sdk.openadsdk: the placeholder
// creative every stand-in ad shows. Nothing is fetched; every answer is posted to the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AdPlaceholder {

    /** The address the local replacement server answers with a small image. */
    static final String IMAGE_URL = "http://ad-image.example/placeholder.png";

    /** Interaction type passed with view events: the placeholder opens no landing page. */
    static final int INTERACTION_TYPE = 0;

    private AdPlaceholder() {
    }

    /** Answers later on the main thread, whichever thread asked. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The creative: one solid shape with the word "Ad". */
    static TextView creative(Context ctx, View.OnClickListener onClick) {
        TextView ad = new TextView(ctx);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.rgb(21, 101, 192));
        shape.setCornerRadius(8 * ctx.getResources().getDisplayMetrics().density);
        ad.setBackground(shape);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setTypeface(Typeface.DEFAULT_BOLD);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(onClick);
        return ad;
    }

    /** A full-size frame holding the creative. */
    static FrameLayout frame(Context ctx, View.OnClickListener onClick) {
        FrameLayout frame = new FrameLayout(ctx);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(creative(ctx, onClick), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    /** Adds a worded control to a corner of the frame. */
    static void control(FrameLayout frame, String word, int gravity, View.OnClickListener onClick) {
        TextView control = new TextView(frame.getContext());
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.argb(200, 0, 0, 0));
        int pad = (int) (8 * frame.getContext().getResources().getDisplayMetrics().density);
        control.setPadding(pad, pad, pad, pad);
        control.setOnClickListener(onClick);
        frame.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    /** Runs shown each time the view is put on screen. */
    static void onShown(View view, final Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Puts the frame over the activity's content. */
    static void overlay(Activity activity, FrameLayout frame) {
        activity.addContentView(frame, frame.getLayoutParams());
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
