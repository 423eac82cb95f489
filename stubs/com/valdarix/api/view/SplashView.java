// Stand-in for com.valdarix.api.view.SplashView of the DBT API ad SDK (com.valdarix.api), which
// can't be had here. The splash is the placeholder with a Skip control; once loaded and on screen
// it reports itself displayed, a tap a click, and Skip takes it off screen and reports the close.
package com.valdarix.api.view;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.api.utils.DBTDelegate;

public class SplashView extends PlaceholderAdView {

    private boolean displayed = false;

    public SplashView(Context context, int apiId, String appId, String pid, DBTDelegate delegate) {
        super(context, delegate);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addCloseControl("Skip");
    }

    /** There is one placeholder, so rotating would show the same one again: nothing to do. */
    public void setRotate(boolean rotate) {
    }

    public void load() {
        displayed = false;
        answerLoad();
    }

    @Override
    void onLoaded() {
        reportDisplayed();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportDisplayed();
    }

    private void reportDisplayed() {
        if (loaded && !displayed && isAttachedToWindow() && delegate != null) {
            displayed = true;
            delegate.onDisplayed(this);
        }
    }

    public void onDestroy() {
        destroy();
    }
}
