package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUSplashListener;

/**
 * Splash events for the game: onReceiveAdSuccess, onReceiveAdFailed, onShowAd, onClickAd,
 * onCloseAd.
 */
public interface DbtSplashListener extends DAUSplashListener {
}
