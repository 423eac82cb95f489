// Stand-in for com.valdarix.api.view.BannerView of the DBT API ad SDK (com.valdarix.api), which
// can't be had here. The banner is the placeholder; it reports itself displayed when put on screen
// after loading, a tap a click, and (when shown) its Close control the close.
package com.valdarix.api.view;

import android.content.Context;
import android.widget.TextView;

import com.valdarix.api.utils.DBTDelegate;

public class BannerView extends PlaceholderAdView {

    private TextView closeControl;

    public BannerView(Context context, int apiId, String appId, String pid, DBTDelegate delegate) {
        super(context, delegate);
        setMinimumWidth((int) (320 * density()));
        setMinimumHeight((int) (50 * density()));
    }

    /** There is one placeholder, so rotating would show the same one again: nothing to do. */
    public void setRotate(boolean rotate) {
    }

    public void showClose(boolean show) {
        if (show && closeControl == null) {
            closeControl = addCloseControl("Close");
        } else if (!show && closeControl != null) {
            removeView(closeControl);
            closeControl = null;
        }
    }

    public void load() {
        answerLoad();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && delegate != null) {
            delegate.onDisplayed(this);
        }
    }

    public void onDestroy() {
        destroy();
    }
}
