package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.Intent;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUInterstitialAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one adapter per platform of the zone, in the zone's order, and lets each load by itself
 * (they reload after every close). A show uses the first of them that is loaded.
 */
public class DAUInterstitialController extends DAUBaseController implements DAUInterstitialCoreListener {
    DAUInterstitialListener callbackListener;
    Context ctx;
    List<DAUInterstitialAdapter> loadAdapters = new ArrayList<DAUInterstitialAdapter>();

    public DAUInterstitialController(DAUInterstitialConfig aconfig, Context actx,
                                     DAUInterstitialListener _callbackListener) {
        this.config = aconfig;
        this.ctx = actx;
        this.callbackListener = _callbackListener;
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get("inters");
        DAULogger.LogDByDebug("DAUInterstitialController  this.adapters : " + adapters);
    }

    public void load() {
        close();
        for (DAUAdPlatDistribConfig platConfig : config.adPlatDistribConfigs) {
            DAUAdsAdapter newAdapter = newAdapter(platConfig);
            if (newAdapter != null) {
                loadAdapters.add((DAUInterstitialAdapter) newAdapter);
            }
        }
        if (loadAdapters.isEmpty()) {
            notifyReceiveAdFailed("没有可用的插屏平台 : " + config.adzCode);
            return;
        }
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
            loadAdapter.startloadInter();
        }
    }

    private DAUInterstitialAdapter getLoadedAdapter() {
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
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
        DAUInterstitialAdapter loadedAdapter = getLoadedAdapter();
        DAULogger.LogDByDebug("DAUInterstitialController show adapter : " + loadedAdapter);
        if (loadedAdapter != null) {
            adapter = loadedAdapter;
            loadedAdapter.startShowAd();
        }
    }

    public void resume() {
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
            loadAdapter.onResume();
        }
    }

    public void pause() {
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
            loadAdapter.onPause();
        }
    }

    /**
     * Adapters that ask for it load again, so the ad fits the new orientation.
     */
    public void onConfigurationChanged() {
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
            if (loadAdapter.reLoadByConfigChang()) {
                loadAdapter.startloadInter();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
            loadAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void close() {
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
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
     * Adapter classes must expose a public constructor taking exactly (Context,
     * DAUInterstitialConfig, DAUAdPlatDistribConfig, DAUInterstitialCoreListener).
     */
    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> adatperClass, DAUAdPlatDistribConfig config) {
        Class[] parr = new Class[]{Context.class, DAUInterstitialConfig.class,
                DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class};
        Object[] pArgs = new Object[]{ctx, this.config, config, this};
        DAUInterstitialAdapter adapter = null;
        try {
            Constructor<?> con = adatperClass.getConstructor(parr);
            adapter = (DAUInterstitialAdapter) con.newInstance(pArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    @Override
    public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
        callbackListener.onReceiveAdSuccess();
    }

    /**
     * The caller hears of a failure only once every platform has failed.
     */
    @Override
    public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String reason) {
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
            if (!loadAdapter.isLoadFaile()) {
                return;
            }
        }
        notifyReceiveAdFailed(reason);
    }

    @Override
    public void onShowAd(DAUInterstitialAdapter adapter) {
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUInterstitialAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUInterstitialAdapter adapter) {
        callbackListener.onCloseAd();
    }

    @Override
    protected void notifyReceiveAdFailed(String err) {
        callbackListener.onReceiveAdFailed(err);
    }
}
