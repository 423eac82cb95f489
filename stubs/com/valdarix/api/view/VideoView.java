// Stand-in for com.valdarix.api.view.VideoView of the DBT API ad SDK (com.valdarix.api), which
// can't be had here. It plays nothing: show() puts the placeholder over the activity and reports it
// displayed; a tap reports a click; its Close control ends it (completed, then closed).
package com.valdarix.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.valdarix.api.utils.DBTDelegate;

public class VideoView extends PlaceholderAdView {

    public VideoView(Context context, int apiId, String appId, String pid, DBTDelegate delegate) {
        super(context, delegate);
        addCloseControl("Close");
    }

    public void load() {
        answerLoad();
    }

    public void show() {
        if (!loaded || !(getContext() instanceof Activity) || delegate == null) {
            return;
        }
        removeFromParent();
        ((Activity) getContext()).addContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        delegate.onDisplayed(this);
    }

    @Override
    void close() {
        removeFromParent();
        loaded = false;
        DBTDelegate d = delegate;
        if (d != null) {
            d.onCompleted(this);
            d.onClosedAd(this);
        }
    }

    /** Nothing plays, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing plays, so there is nothing to pause. */
    public void onPause() {
    }

    /** The placeholder starts no activity, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
