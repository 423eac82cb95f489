package com.valdarix.jh.listenser;

/**
 * Interstitial events as the game side hears them.
 */
public interface DAUInterstitialListener {

    void onReceiveAdSuccess();

    /**
     * Heard once all platforms fail, or when none has an adapter.
     */
    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
