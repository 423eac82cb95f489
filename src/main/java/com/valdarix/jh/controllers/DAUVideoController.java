/*
 * Runs the rewarded video zone on top of DAUParallelLoadController, the same way as the
 * interstitial slot. Adapters built by reflection under the key "video" load together, and the
 * first loaded one is shown. Each adapter event is relayed to DAUVideoListener without the adapter
 * argument. The core listener has no failure event, so the caller's onVideoAdFailedToLoad comes
 * only through notifyReceiveAdFailed.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.Intent;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUVideoAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.listenser.DAUVideoListener;

import java.lang.reflect.Constructor;

/**
 * The video slot: its adapters load side by side and each reloads after a close or a failure.
 */
public class DAUVideoController extends DAUParallelLoadController<DAUVideoAdapter>
        implements DAUVideoCoreListener {
    /**
     * Dereferenced on every event with no null check.
     */
    DAUVideoListener callbackListener;

    public DAUVideoController(DAUVideoConfig aconfig, Context actx, DAUVideoListener _callbackListener) {
        super(aconfig, actx, "video", "没有可用的视频平台 : ");
        this.callbackListener = _callbackListener;
    }

    @Override
    protected void startLoad(DAUVideoAdapter loadAdapter) {
        loadAdapter.startloadVideo();
    }

    @Override
    protected boolean isAdapterLoaded(DAUVideoAdapter loadAdapter) {
        return loadAdapter.isLoaded();
    }

    @Override
    protected void startShow(DAUVideoAdapter loadAdapter) {
        loadAdapter.startShowAd();
    }

    @Override
    protected void stopLoad(DAUVideoAdapter loadAdapter) {
        loadAdapter.stopLoad();
    }

    public void resume() {
        for (DAUVideoAdapter loadAdapter : loadAdapters) {
            loadAdapter.onResume();
        }
    }

    public void pause() {
        for (DAUVideoAdapter loadAdapter : loadAdapters) {
            loadAdapter.onPause();
        }
    }

    /**
     * Every adapter gets every result, whatever the requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (DAUVideoAdapter loadAdapter : loadAdapters) {
            loadAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adapter classes must expose a public constructor taking exactly (Context, DAUVideoConfig,
     * DAUAdPlatDistribConfig, DAUVideoCoreListener).
     */
    @Override
    protected DAUAdsAdapter newDAUAdsAdapter(Class<?> adapterClass, DAUAdPlatDistribConfig config) {
        Class[] parr = new Class[]{Context.class, DAUVideoConfig.class,
                DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class};
        // The zone config and the platform config travel separately. This controller becomes the
        // adapter's core listener.
        Object[] pArgs = new Object[]{ctx, this.config, config, this};
        DAUVideoAdapter adapter = null;
        try {
            Constructor<?> con = adapterClass.getConstructor(parr);
            adapter = (DAUVideoAdapter) con.newInstance(pArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    @Override
    public void onVideoAdLoaded(DAUVideoAdapter adapter) {
        callbackListener.onVideoAdLoaded();
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter adapter) {
        callbackListener.onVideoStarted();
    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter adapter) {
        callbackListener.onVideoCompleted();
    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter adapter, String reward) {
        // The reward text is passed on unchanged.
        callbackListener.onVideoRewarded(reward);
    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter adapter) {
        callbackListener.onVideoAdClosed();
    }

    @Override
    protected void notifyReceiveAdFailed(String err) {
        // load calls this when every platform's adapter came back null. The message is the
        // no-platform prefix followed by the zone code.
        callbackListener.onVideoAdFailedToLoad(err);
    }
}
