package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUInterstitialListener;

/**
 * Interstitial events for the game: onReceiveAdSuccess, onReceiveAdFailed, onShowAd, onClickAd,
 * onCloseAd.
 */
public interface DbtIntersListener extends DAUInterstitialListener {
}
