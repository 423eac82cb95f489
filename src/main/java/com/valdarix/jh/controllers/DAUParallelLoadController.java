package com.valdarix.jh.controllers;

import android.content.Context;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial and video: builds one adapter per platform of the zone, in the zone's order, and
 * lets each load by itself. A show uses the first of them that is loaded.
 */
public abstract class DAUParallelLoadController<A extends DAUAdsAdapter> extends DAUBaseController {
    Context ctx;
    List<A> loadAdapters = new ArrayList<A>();
    private String noPlatformErr;

    /**
     * adapterType is the key of the adapter classes in DAUAdzManager's list; noPlatformErr, followed
     * by the zone's code, is told to the caller when no platform of the zone has an adapter.
     */
    protected DAUParallelLoadController(DAUAdzBaseConfig aconfig, Context actx, String adapterType,
                                        String noPlatformErr) {
        // config, ctx and adapters are used by newDAUAdsAdapter, so they are set before any load.
        this.config = aconfig;
        this.ctx = actx;
        this.noPlatformErr = noPlatformErr;
        adapters = DAUAdzManager.getInstance().getAdapterClass().get(adapterType);
        DAULogger.LogDByDebug(getClass().getSimpleName() + "  this.adapters : " + adapters);
    }

    protected abstract void startLoad(A loadAdapter);

    protected abstract boolean isAdapterLoaded(A loadAdapter);

    protected abstract void startShow(A loadAdapter);

    protected abstract void stopLoad(A loadAdapter);

    @SuppressWarnings("unchecked")
    public void load() {
        // A repeat load first stops and finishes the previous round's adapters and empties the
        // list.
        close();
        for (DAUAdPlatDistribConfig platConfig : config.adPlatDistribConfigs) {
            DAUAdsAdapter newAdapter = newAdapter(platConfig);
            // A null means this platform got no adapter. It is skipped and the others still load.
            if (newAdapter != null) {
                loadAdapters.add((A) newAdapter);   //newDAUAdsAdapter builds only A's
            }
        }
        // With no adapter at all, the caller hears the failure at once and nothing loads.
        if (loadAdapters.isEmpty()) {
            notifyReceiveAdFailed(noPlatformErr + config.adzCode);
            return;
        }
        // Loading starts only after every adapter is built, so all of them start together.
        for (A loadAdapter : loadAdapters) {
            startLoad(loadAdapter);
        }
    }

    private A getLoadedAdapter() {
        // The list keeps the zone's order, so when several are loaded the earliest platform is
        // shown.
        for (A loadAdapter : loadAdapters) {
            if (isAdapterLoaded(loadAdapter)) {
                return loadAdapter;
            }
        }
        return null;
    }

    public boolean isLoaded() {
        return getLoadedAdapter() != null;
    }

    public void show() {
        A loadedAdapter = getLoadedAdapter();
        DAULogger.LogDByDebug(getClass().getSimpleName() + " show adapter : " + loadedAdapter);
        if (loadedAdapter != null) {
            // adapter remembers the one shown until close clears it.
            adapter = loadedAdapter;
            startShow(loadedAdapter);
        }
    }

    public void close() {
        for (A loadAdapter : loadAdapters) {
            // Each adapter stops loading before it is finished.
            stopLoad(loadAdapter);
            loadAdapter.finish();
        }
        loadAdapters.clear();
        adapter = null;
    }

    public void destroy() {
        close();
        ctx = null;
    }
}
