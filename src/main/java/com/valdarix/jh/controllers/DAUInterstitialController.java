/*
 * Runs the interstitial zone on top of DAUParallelLoadController. It builds each platform's
 * DAUInterstitialAdapter by reflection. It supplies the load, ready, show and stop steps that the
 * parent's load, isLoaded, show and close drive. It relays each adapter event to the game's
 * DAUInterstitialListener. Lifecycle, configuration-change and activity-result calls go to every
 * adapter held in loadAdapters. The caller hears of a failure from the failure handler once every
 * held adapter has failed, or from load when no adapter could be built.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.Intent;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUInterstitialAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;

import java.lang.reflect.Constructor;

/**
 * The interstitial slot: its adapters load side by side and reload after every close.
 */
public class DAUInterstitialController extends DAUParallelLoadController<DAUInterstitialAdapter>
        implements DAUInterstitialCoreListener {
    /**
     * Every relayed event dereferences it without a null check, so it must stay set for the
     * controller's lifetime.
     */
    DAUInterstitialListener callbackListener;

    public DAUInterstitialController(DAUInterstitialConfig aconfig, Context actx,
                                     DAUInterstitialListener _callbackListener) {
        // The key "inters" selects this slot's adapter classes. The message is put before the zone
        // code when none of them could be built.
        super(aconfig, actx, "inters", "没有可用的插屏平台 : ");
        this.callbackListener = _callbackListener;
    }

    @Override
    protected void startLoad(DAUInterstitialAdapter loadAdapter) {
        loadAdapter.startloadInter();
    }

    @Override
    protected boolean isAdapterLoaded(DAUInterstitialAdapter loadAdapter) {
        return loadAdapter.isLoaded();
    }

    @Override
    protected void startShow(DAUInterstitialAdapter loadAdapter) {
        loadAdapter.startShowAd();
    }

    @Override
    protected void stopLoad(DAUInterstitialAdapter loadAdapter) {
        loadAdapter.stopLoad();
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

    /**
     * Every adapter sees every result; nothing is filtered by requestCode here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (DAUInterstitialAdapter loadAdapter : loadAdapters) {
            loadAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adapter classes must expose a public constructor taking exactly (Context,
     * DAUInterstitialConfig, DAUAdPlatDistribConfig, DAUInterstitialCoreListener).
     */
    @Override
    protected DAUAdsAdapter newDAUAdsAdapter(Class<?> adapterClass, DAUAdPlatDistribConfig config) {
        Class[] parr = new Class[]{Context.class, DAUInterstitialConfig.class,
                DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class};
        // this.config is the zone's config and config is the single platform's. Passing this makes
        // the adapter report its events back to this controller.
        Object[] pArgs = new Object[]{ctx, this.config, config, this};
        DAUInterstitialAdapter adapter = null;
        try {
            Constructor<?> con = adapterClass.getConstructor(parr);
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
        // Example: three adapters, and the third is still loading. The first two failures return
        // here without a callback. The third one's failure reaches the caller with its own reason.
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
