package com.valdarix.jh.listenser;

/**
 * Splash events as the game side hears them.
 */
public interface DAUSplashListener {

    void onReceiveAdSuccess();

    /**
     * Reaches the caller only through the controller's notifyReceiveAdFailed.
     */
    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
