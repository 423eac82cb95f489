/*
 * Forwards to the rewarded video held by the DbtAdSdkManager singleton and keeps no state of its
 * own. The constructor sets the listener, then calls initVideo. Readiness, showing and activity
 * results all go to that same shared manager.
 */
package com.valdarix.ad;

import android.content.Context;
import android.content.Intent;

import com.valdarix.ad.listener.DbtVideoListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/**
 * The game's rewarded video: loads at once and again after every close.
 */
public class DbtVideoAd {

    public DbtVideoAd(Context context, DbtVideoListener listener) {
        DbtAdSdkManager.getInstance().setVideoListener(listener);
        DbtAdSdkManager.getInstance().initVideo(context);
    }

    public boolean isVideoReady() {
        return DbtAdSdkManager.getInstance().isVideoReady();
    }

    public void showVideo() {
        DbtAdSdkManager.getInstance().showVideo();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DbtAdSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
