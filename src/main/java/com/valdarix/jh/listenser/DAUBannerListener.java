package com.valdarix.jh.listenser;

/**
 * Banner events as the game side hears them.
 */
public interface DAUBannerListener {

    void onReceiveAdSuccess();

    /**
     * The reason comes as text only, with no numeric code.
     */
    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
