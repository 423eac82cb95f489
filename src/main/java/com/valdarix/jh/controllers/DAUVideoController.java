package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.Intent;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUVideoAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one adapter per platform of the zone, in the zone's order; each loads by itself and
 * reloads after a close or a failure. A show plays the first of them that is loaded.
 */
public class DAUVideoController extends DAUBaseController implements DAUVideoCoreListener {
    DAUVideoListener callbackListener;
    Context ctx;
    List<DAUVideoAdapter> loadAdapters = new ArrayList<DAUVideoAdapter>();

    public DAUVideoController(DAUVideoConfig aconfig, Context actx, DAUVideoListener _callbackListener) {
        this.config = aconfig;
        this.ctx = actx;
        this.callbackListener = _callbackListener;
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get("video");
        DAULogger.LogDByDebug("DAUVideoController  this.adapters : " + adapters);
    }

    public void load() {
        close();
        for (DAUAdPlatDistribConfig platConfig : config.adPlatDistribConfigs) {
            DAUAdsAdapter newAdapter = newAdapter(platConfig);
            if (newAdapter != null) {
                loadAdapters.add((DAUVideoAdapter) newAdapter);
            }
        }
        if (loadAdapters.isEmpty()) {
            notifyReceiveAdFailed("没有可用的视频平台 : " + config.adzCode);
            return;
        }
        for (DAUVideoAdapter loadAdapter : loadAdapters) {
            loadAdapter.startloadVideo();
        }
    }

    private DAUVideoAdapter getLoadedAdapter() {
        for (DAUVideoAdapter loadAdapter : loadAdapters) {
            if (loadAdapter.isLoaded()) {
                return loadAdapter;
            }
        }
        return null;
    }

    public boolean isLoaded() {
        return getLoadedAdapter() != null;
    }

    public void show() {
        DAUVideoAdapter loadedAdapter = getLoadedAdapter();
        DAULogger.LogDByDebug("DAUVideoController show adapter : " + loadedAdapter);
        if (loadedAdapter != null) {
            adapter = loadedAdapter;
            loadedAdapter.startShowAd();
        }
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (DAUVideoAdapter loadAdapter : loadAdapters) {
            loadAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void close() {
        for (DAUVideoAdapter loadAdapter : loadAdapters) {
            loadAdapter.stopLoad();
            loadAdapter.finish();
        }
        loadAdapters.clear();
        adapter = null;
    }

    public void destroy() {
        close();
        ctx = null;
    }

    /**
     * Adapter classes must expose a public constructor taking exactly (Context, DAUVideoConfig,
     * DAUAdPlatDistribConfig, DAUVideoCoreListener).
     */
    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> adatperClass, DAUAdPlatDistribConfig config) {
        Class[] parr = new Class[]{Context.class, DAUVideoConfig.class,
                DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class};
        Object[] pArgs = new Object[]{ctx, this.config, config, this};
        DAUVideoAdapter adapter = null;
        try {
            Constructor<?> con = adatperClass.getConstructor(parr);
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
        callbackListener.onVideoRewarded(reward);
    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter adapter) {
        callbackListener.onVideoAdClosed();
    }

    @Override
    protected void notifyReceiveAdFailed(String err) {
        callbackListener.onVideoAdFailedToLoad(err);
    }
}
