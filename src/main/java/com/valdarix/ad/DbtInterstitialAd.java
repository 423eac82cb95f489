package com.valdarix.ad;

import android.content.Context;

import com.valdarix.ad.listener.DbtIntersListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/**
 * The game's interstitial: loads at once and again after every close.
 */
public class DbtInterstitialAd {

    /**
     * The listener is set before initInterstital, so events from the first load reach it. The
     * manager is shared, so a second instance replaces this listener.
     */
    public DbtInterstitialAd(Context context, DbtIntersListener listener) {
        DbtAdSdkManager.getInstance().setIntersListener(listener);
        DbtAdSdkManager.getInstance().initInterstital(context);
    }

    /**
     * False also while the interval since the last interstitial has not passed.
     */
    public boolean isInterstitialReady() {
        return DbtAdSdkManager.getInstance().isInterstitialReady();
    }

    /**
     * game is handed to the manager unchanged.
     */
    public void showInterstitalView(String game) {
        DbtAdSdkManager.getInstance().showInterstitalView(game);
    }

    public void destroy() {
        DbtAdSdkManager.getInstance().destroyInters();
    }
}
