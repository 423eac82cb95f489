package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUBannerListener;

/**
 * Banner events for the game: onReceiveAdSuccess, onReceiveAdFailed, onShowAd, onClickAd,
 * onCloseAd.
 */
public interface DbtBannerListener extends DAUBannerListener {
}
