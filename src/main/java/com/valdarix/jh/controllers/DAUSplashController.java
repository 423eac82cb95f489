/*
 * Drives one splash ad into a container the caller provides. show hands off to the inherited
 * request sequence, starting at 0. Each adapter built by reflection receives rootView and reports
 * back through this controller. The adapter that reaches onShowAd becomes the one that resume,
 * pause and close act on. Successes, shows, clicks and closes go straight to DAUSplashListener,
 * while an adapter's failure only releases that adapter.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUSplashAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;

/**
 * Shows one splash inside rootView, trying the zone's platforms in order, and forwards adapter
 * events to the caller's listener.
 */
public class DAUSplashController extends DAUBaseController implements DAUSplashCoreListener {
    /**
     * Each relayed event dereferences it without a null check.
     */
    DAUSplashListener callbackListener;
    /**
     * The container every adapter is built with; close drops the reference.
     */
    ViewGroup rootView;
    Context ctx;

    public DAUSplashController(ViewGroup adContainer, DAUSplashConfig aconfig, Context actx,
                               DAUSplashListener _callbackListener) {
        this.rootView = adContainer;
        this.config = aconfig;
        this.ctx = actx;
        this.callbackListener = _callbackListener;
        // The key "splash" picks the adapter classes from the manager's registry. The log shows
        // null when that key has no entry.
        adapters = DAUAdzManager.getInstance().getAdapterClass().get("splash");
        DAULogger.LogDByDebug("DAUSplashController  this.adapters : " + adapters);
    }

    public void show() {
        startRequestAd(0);
    }

    public void resume() {
        // adapter is set only when some adapter calls onShowAd, so a resume or pause before the ad
        // appears does nothing.
        if (adapter != null) {
            ((DAUSplashAdapter) adapter).onResume();
        }
    }

    public void pause() {
        if (adapter != null) {
            ((DAUSplashAdapter) adapter).onPause();
        }
    }

    public void close() {
        if (adapter != null) {
            // The listener is cleared before finish and the field is nulled after it, so a
            // repeated close skips this block.
            adapter.setReportAdListener(null);
            adapter.finish();
            adapter = null;
        }
        if (reqTimer != null) {
            // shutdownNow stops the pending request timer. Nulling it keeps a second close from
            // touching it again.
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        rootView = null;
    }

    /**
     * Adapter classes must expose a public constructor taking exactly (ViewGroup, Context,
     * DAUSplashConfig, DAUAdPlatDistribConfig, DAUSplashCoreListener).
     */
    @Override
    protected DAUAdsAdapter newDAUAdsAdapter(Class<?> adapterClass, DAUAdPlatDistribConfig config) {
        Class[] parr = new Class[]{ViewGroup.class, Context.class,
                DAUSplashConfig.class, DAUAdPlatDistribConfig.class, DAUSplashCoreListener.class};
        // this.config is the splash zone's config and config is the one platform's. this becomes
        // the adapter's core listener.
        Object[] pArgs = new Object[]{rootView, ctx, this.config, config, this};
        DAUSplashAdapter adapter = null;
        try {
            Constructor<?> con = adapterClass.getConstructor(parr);
            adapter = (DAUSplashAdapter) con.newInstance(pArgs);
        } catch (Exception e) {
            // A failed lookup, construction or cast is only printed, and null is returned.
            e.printStackTrace();
        }
        return adapter;
    }

    @Override
    public void onReceiveAdSuccess(DAUSplashAdapter adapter) {
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUSplashAdapter adapter, String reason) {
        if (adapter != null) {
            // The failed adapter is released the same way as in close, and the caller is not told
            // here.
            adapter.setReportAdListener(null);
            adapter.finish();
        }
    }

    @Override
    public void onShowAd(DAUSplashAdapter adapter) {
        // Recording the showing adapter lets resume, pause and close reach the ad that is on
        // screen.
        this.adapter = adapter;
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUSplashAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUSplashAdapter adapter) {
        callbackListener.onCloseAd();
    }

    @Override
    protected void notifyReceiveAdFailed(String err) {
        callbackListener.onReceiveAdFailed(err);
    }
}
