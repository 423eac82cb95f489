package com.valdarix.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.ad.listener.DbtSplashListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/**
 * The game's splash, shown as soon as it is made; with no container it covers the activity.
 */
public class DbtSplashAd {

    /**
     * The listener comes first: the splash is shown during initSplash, so its events can arrive at
     * once.
     */
    public DbtSplashAd(Context context, ViewGroup container, DbtSplashListener listener) {
        DbtAdSdkManager.getInstance().setSplashListener(listener);
        DbtAdSdkManager.getInstance().initSplash(context, container);
    }

    public void destroy() {
        DbtAdSdkManager.getInstance().onDestroySplash();
    }
}
