package com.valdarix.jh.controllers;

import android.os.Handler;
import android.os.Looper;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUBannerAdapter;
import com.valdarix.jh.adapters.DBTApiAdapterConfig;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.utils.DAULogger;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One ad slot: picks the adapter class for each platform of the zone and, for banner and splash,
 * requests the platforms one after another until one of them serves.
 */
public abstract class DAUBaseController {

    protected DAUAdzBaseConfig config;
    protected List<Class<?>> adapters;      //本广告类型可用的适配器类
    protected DAUAdsAdapter adapter;        //正在展示的适配器
    /**
     * When false, banner adapters that report isHighMemoryBanner are skipped.
     */
    protected boolean isHighMemorySDK = false;

    /**
     * Lives while the slot is requesting: close sets it to null and pause shuts it down, and the
     * callbacks of a request made before that are then ignored. It also runs the banner refresh.
     */
    protected ScheduledExecutorService reqTimer;
    protected ReqAdTask task;

    private DAUAdsAdapter reqAdapter;       //正在请求的适配器
    private Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract DAUAdsAdapter newDAUAdsAdapter(Class<?> adapterClass, DAUAdPlatDistribConfig config);

    protected abstract void notifyReceiveAdFailed(String err);

    public void setHighMemorySDK(boolean isHighMemorySDK) {
        this.isHighMemorySDK = isHighMemorySDK;
    }

    /**
     * Requests the zone's platforms in order from reqIndex: the first whose adapter starts a
     * request is kept, and its failure moves on to the next one. When none is left the caller is
     * told, and a banner tries again from the top after its refresh time.
     */
    protected void startRequestAd(int reqIndex) {
        DAULogger.LogDByDebug(getClass().getSimpleName() + " startRequestAd reqIndex : " + reqIndex);
        // The previous request is dropped unless its adapter is the one showing; removing its
        // listener first keeps late callbacks from reaching this slot.
        if (reqAdapter != null && reqAdapter != adapter) {
            reqAdapter.setReportAdListener(null);
            reqAdapter.finish();
        }
        reqAdapter = null;
        // A timer shut down by pause is replaced, so a new request makes the slot's callbacks
        // count again.
        if (reqTimer == null || reqTimer.isShutdown()) {
            reqTimer = Executors.newScheduledThreadPool(1);
        }
        List<DAUAdPlatDistribConfig> platConfigs = config.adPlatDistribConfigs;
        // No platforms, or reqIndex past the end, goes straight to the failure below.
        for (int i = reqIndex; platConfigs != null && i < platConfigs.size(); i++) {
            DAUAdsAdapter newAdapter = newAdapter(platConfigs.get(i));
            if (newAdapter == null) {
                continue;
            }
            if (newAdapter instanceof DAUBannerAdapter && ((DAUBannerAdapter) newAdapter).isHighMemoryBanner() && !isHighMemorySDK) {
                continue;
            }
            if (config.skipOutTime > 0) {
                // skipOutTime is in seconds: 2.5 gives a 2500 ms request timeout. Zero or less
                // keeps the adapter's own timeout.
                newAdapter.setReqOutTime(new Double(config.skipOutTime * 1000).intValue());
            }
            // Set before handle so a callback fired during handle is already seen as current.
            reqAdapter = newAdapter;
            newAdapter.setReportAdListener(new ReqAdListener(newAdapter, i));
            // False means no request started: the adapter is finished and the next platform is
            // tried in the same pass.
            if (newAdapter.handle(i)) {
                return;
            }
            newAdapter.setReportAdListener(null);
            newAdapter.finish();
            reqAdapter = null;
        }
        notifyReceiveAdFailed("没有可用的广告平台 : " + config.adzCode);
        if (config instanceof DAUBannerConfig) {
            // A banner with refresh time 0 gets no new request.
            startReqTimer(new Double(((DAUBannerConfig) config).banRefreshTime * 1000).intValue());
        }
    }

    /**
     * Builds the adapter for one platform, or returns null when no adapter class serves it.
     */
    protected DAUAdsAdapter newAdapter(DAUAdPlatDistribConfig platConfig) {
        Class<?> adapterClass = getAdapterClass(platConfig.platId);
        DAULogger.LogDByDebug(getClass().getSimpleName() + " platId : " + platConfig.platId + " adapterClass : " + adapterClass);
        if (adapterClass == null) {
            return null;
        }
        return newDAUAdsAdapter(adapterClass, platConfig);
    }

    /**
     * A class serves a platform when its ADPLAT_ID, ADPLAT_ID2 or ADPLAT_ID3 is the platform's id,
     * or, for a class with IS_DBT_API, when DBTApiAdapterConfig knows the platform and the class's
     * IS_VIDEO_INTERS matches the platform's. The first class of the list that serves it wins.
     */
    private Class<?> getAdapterClass(int platId) {
        if (adapters == null) {
            return null;
        }
        for (Class<?> adapterClass : adapters) {
            // IS_DBT_API classes are matched only through DBTApiAdapterConfig, never by their
            // ADPLAT_ID fields.
            if (getStaticBoolean(adapterClass, "IS_DBT_API")) {
                if (DBTApiAdapterConfig.getDbtApiIds(platId) != null && getStaticBoolean(adapterClass, "IS_VIDEO_INTERS")
                        == DBTApiAdapterConfig.isVideoInters(platId)) {
                    return adapterClass;
                }
            } else if (getStaticInt(adapterClass, "ADPLAT_ID") == platId
                    || getStaticInt(adapterClass, "ADPLAT_ID2") == platId
                    || getStaticInt(adapterClass, "ADPLAT_ID3") == platId) {
                return adapterClass;
            }
        }
        return null;
    }

    private static int getStaticInt(Class<?> adapterClass, String name) {
        try {
            return adapterClass.getField(name).getInt(null);
        } catch (Exception e) {
            // A missing or non-int field gives -1, which matches no platform unless its id is -1.
            return -1;
        }
    }

    private static boolean getStaticBoolean(Class<?> adapterClass, String name) {
        try {
            return adapterClass.getField(name).getBoolean(null);
        } catch (Exception e) {
            // A missing or non-boolean field reads as false.
            return false;
        }
    }

    private void startReqTimer(int delay) {
        if (delay <= 0 || reqTimer == null || reqTimer.isShutdown()) {
            return;
        }
        // Replacing task turns any earlier scheduled task into a no-op when it runs.
        task = new ReqAdTask();
        reqTimer.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts a new request from the first platform, on the main thread. A task dropped by close
     * in the meantime does nothing.
     */
    class ReqAdTask implements Runnable {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Compared on the main thread because task may have been replaced or cleared
                    // since scheduling.
                    if (task == ReqAdTask.this) {
                        startRequestAd(0);
                    }
                }
            });
        }
    }

    private class ReqAdListener implements DAUAdsAdapter.ReportAdListener {
        private DAUAdsAdapter reqAdsAdapter;
        private int reqIndex;

        ReqAdListener(DAUAdsAdapter reqAdsAdapter, int reqIndex) {
            this.reqAdsAdapter = reqAdsAdapter;
            this.reqIndex = reqIndex;
        }

        private boolean isCurrent() {
            // A callback counts only while its adapter is still the requesting one and the timer
            // is alive; after pause, close or a newer request it is ignored.
            return reqAdapter == reqAdsAdapter && reqTimer != null && !reqTimer.isShutdown();
        }

        @Override
        public void ReqCallBack(Boolean success) {
            // Success needs nothing here; the slot settles only in ShowCallBack.
            if (success || !isCurrent()) {
                return;
            }
            // The failure may come from the timeout thread; the next platform starts on the main
            // thread once the failing adapter has finished reporting.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the slot may have moved on between posting and
                    // running.
                    if (isCurrent()) {
                        startRequestAd(reqIndex + 1);
                    }
                }
            });
        }

        @Override
        public void ShowCallBack() {
            if (!isCurrent()) {
                return;
            }
            // Clearing reqAdapter ends the request: later failures from this adapter are ignored
            // and the next startRequestAd does not finish it.
            reqAdapter = null;
            if (reqAdsAdapter instanceof DAUBannerAdapter) {
                // A banner schedules its next request after its own refresh time; other ad types
                // start none.
                startReqTimer(((DAUBannerAdapter) reqAdsAdapter).getBannerRefreshTime());
            }
        }

        @Override
        public void ClickCallBack() {
        }
    }
}
