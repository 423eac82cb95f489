// Stand-in part of the DBT API ad SDK (com.valdarix.api), which can't be had here: the placeholder
// ad view the stand-in views share. It fetches nothing; a load answers later on the main thread.
package com.valdarix.api.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdarix.api.utils.DBTDelegate;

abstract class PlaceholderAdView extends FrameLayout {

    DBTDelegate delegate;
    boolean loaded = false;

    /** The creative: one solid shape with the word "Ad"; a tap on it is a click. */
    PlaceholderAdView(Context context, DBTDelegate delegate) {
        super(context);
        this.delegate = delegate;
        TextView ad = new TextView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.rgb(46, 125, 50));
        shape.setCornerRadius(8 * density());
        ad.setBackground(shape);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setTypeface(Typeface.DEFAULT_BOLD);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> {
            if (this.delegate != null) {
                this.delegate.onClicked(this);
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    final float density() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    /** Answers the load later on the main thread: the placeholder is always there. */
    final void answerLoad() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) {
                loaded = true;
                delegate.onRecieveSuccess(this);
                onLoaded();
            }
        });
    }

    void onLoaded() {
    }

    /** Adds the worded control that closes the ad, at the top right. */
    final TextView addCloseControl(String word) {
        TextView control = new TextView(getContext());
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.argb(200, 0, 0, 0));
        control.setGravity(Gravity.CENTER);
        int pad = (int) (8 * density());
        control.setPadding(pad, pad, pad, pad);
        control.setOnClickListener(v -> close());
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return control;
    }

    /** Takes the ad off screen and reports the close. */
    void close() {
        removeFromParent();
        loaded = false;
        if (delegate != null) {
            delegate.onClosedAd(this);
        }
    }

    final void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Drops the ad: no later answer reaches the delegate. */
    final void destroy() {
        delegate = null;
        loaded = false;
        removeFromParent();
    }
}
