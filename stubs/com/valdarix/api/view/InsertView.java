// Stand-in for com.valdarix.api.view.InsertView of the DBT API ad SDK (com.valdarix.api), which
// can't be had here. The interstitial is the placeholder with a Close control: show() reports it
// displayed, a tap a click, and Close takes it off screen and reports the close.
package com.valdarix.api.view;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valdarix.api.utils.DBTDelegate;

public class InsertView extends PlaceholderAdView {

    private final TextView closeControl;

    public InsertView(Context context, int apiId, String appId, String pid, DBTDelegate delegate) {
        super(context, delegate);
        closeControl = addCloseControl("Close");
    }

    /** There is one placeholder, so rotating would show the same one again: nothing to do. */
    public void setRotate(boolean rotate) {
    }

    /** A size in px above 0 makes the control at least that big; it sits at the top right in any position. */
    public void setClsBtn(int position, int size) {
        if (size > 0) {
            closeControl.setMinWidth(size);
            closeControl.setMinHeight(size);
        }
    }

    public void load() {
        answerLoad();
    }

    public boolean isLoadAds() {
        return loaded;
    }

    public void show() {
        if (loaded && delegate != null) {
            delegate.onDisplayed(this);
        }
    }

    /** The placeholder starts no activity, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        destroy();
    }
}
