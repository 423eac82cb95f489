package com.valdarix.jh.listenser;

/**
 * Rewarded video events as the game side hears them.
 */
public interface DAUVideoListener {

    void onVideoAdLoaded();

    /**
     * Called only when no platform of the zone has an adapter.
     */
    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String reward);

    void onVideoAdClosed();
}
