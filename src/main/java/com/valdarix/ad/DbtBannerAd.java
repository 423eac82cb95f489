/*
 * Forwards every call to the DbtAdSdkManager singleton, so the banner's state lives there and not
 * in this object. The constructor sets the listener before calling initBanner, and show, hide and
 * destroy take no container because they act on what initBanner was given.
 */
package com.valdarix.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.ad.listener.DbtBannerListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/**
 * The game's banner: shown inside the given container, events go to the listener.
 */
public class DbtBannerAd {

    public DbtBannerAd(Context context, ViewGroup container, DbtBannerListener listener) {
        DbtAdSdkManager.getInstance().setBannerListener(listener);
        DbtAdSdkManager.getInstance().initBanner(context, container);
    }

    public void showBanner() {
        DbtAdSdkManager.getInstance().showBannerView();
    }

    public void hideBanner() {
        DbtAdSdkManager.getInstance().hiddenBannerView();
    }

    public void destroy() {
        DbtAdSdkManager.getInstance().destroyBanner();
    }
}
