package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUVideoAdapter;

/**
 * Rewarded video events from an adapter to its controller.
 */
public interface DAUVideoCoreListener {

    /**
     * There is no failure event here, so an adapter cannot report failures through this.
     */
    void onVideoAdLoaded(DAUVideoAdapter adapter);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String reward);

    void onVideoAdClosed(DAUVideoAdapter adapter);
}
