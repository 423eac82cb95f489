package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUVideoListener;

/**
 * Rewarded video events for the game: onVideoAdLoaded, onVideoAdFailedToLoad, onVideoStarted,
 * onVideoCompleted, onVideoRewarded, onVideoAdClosed.
 */
public interface DbtVideoListener extends DAUVideoListener {
}
