/*
 * Loads and shows a full-screen video interstitial through the ByteDance open ad SDK, reporting to
 * the base class's notify methods. startRequestAd reads an app id and a slot id from the platform
 * config and, on the UI thread, gets a loader from TTAdManagerHolder and hands it the shared load
 * listener. That listener keeps the ad when it loads and reports success only once the video is
 * cached, then forwards show, close and click events. startShowAd plays the kept ad, and
 * onFinishClearCache drops the ad and the listener.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class TTAdFSVideoAdapter extends DAUVideoIntersAdapter {

    /**
     * log() rewrites this from platId before every use, so this starting text never appears in the
     * logs.
     */
    private static String TAG = "649------TTAd Full Screen Video Inters ";

    public static final int ADPLAT_ID = 649;
    public static final int ADPLAT_ID2 = 673;
    public static final boolean IS_VIDEO_INTERS = true;

    /**
     * Set in onFullScreenVideoAdLoad; onFullScreenVideoCached fails the request if it is still
     * null, and onFinishClearCache clears it.
     */
    private TTFullScreenVideoAd mTTFullVideoAd;
    /**
     * True only from a successful cache callback until the next request or cache clear; isLoaded()
     * returns it.
     */
    private boolean isloaded = false;

    public TTAdFSVideoAdapter(Context context, DAUInterstitialConfig adzConfig,
                          DAUAdPlatDistribConfig adPlatConfig,
                          DAUInterstitialCoreListener coreListener) {
        super(context, adzConfig,adPlatConfig,coreListener);
    }

    /**
     * Returns true once a load is posted to the UI thread, not when an ad arrives; the result
     * comes later through mFullScreenVideoAdListener. Returns false when adIdVals has fewer than
     * two comma-separated parts, when either id is empty, or when the holder reports the failure
     * state. Example: "5001,9001" gives appid 5001 and pid 9001, and any later parts are ignored.
     * ctx must be an Activity, or the cast throws.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared first so isLoaded reports false while the new request is pending.
        isloaded = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        if(ids.length >= 2){
            String appid = ids[0];
            String pid = ids[1];
            log("appid : " + appid);
            log("pid : " + pid);
            // Skips the request when the persisted failure flag is set and the device id check
            // fails; see TTAdManagerHolder.isFailRequest.
            if(!TTAdManagerHolder.getInstance().isFailRequest() &&
                    !TextUtils.isEmpty(appid) &&
                    !TextUtils.isEmpty(pid)){

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Creating the loader and loading both run on the UI thread;
                        // createAdNative also initialises the SDK with this appid on first use.
                        AdSlot adSlot = getAdSlot(pid);

                        TTAdNative adNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);
                        log("adNative : " + adNative);
                        adNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoAdListener);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Every request gets the same settings, with a fixed 1080x1920 accepted image size; only the
     * slot id varies.
     */
    private AdSlot getAdSlot(String id) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080,1920)
                .setOrientation(1)
                .build();
        return adSlot;
    } 
    
    TTAdNative.FullScreenVideoAdListener mFullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // Results that arrive after a timeout, or after the Activity starts finishing, are
            // dropped without any notify call, so a late callback cannot report on a request that
            // is already over.
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            // Each error code except -2 counts toward the holder's shared failure counter, which
            // persists the failure flag from the fourth counted error on.
            if(paramInt != -2){
                TTAdManagerHolder.getInstance().setFailCount();
            }
            String _message = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + _message);
            notifyRequestAdFail(_message);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            if(ttFullScreenVideoAd == null){
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" 请求成功  ");
            // Only stored here; success waits for the cache callback, so isLoaded stays false in
            // between.
            mTTFullVideoAd = ttFullScreenVideoAd;
 
        }

        @Override
        public void onFullScreenVideoCached() {
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            
            log(" onFullScreenVideoCached 成功");
            // Covers a cache callback that arrives with no ad stored from the load callback.
            if(mTTFullVideoAd == null){
                notifyRequestAdFail(" cached failed");
                return;
            }
            isloaded = true;
            // Reported before the interaction listener is attached; both happen in this one
            // callback, before any show.
            notifyRequestAdSuccess();
 
            // Show, close and bar-click events are forwarded to the base class; skip and
            // completion are only logged.
            mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    log(" 展示广告");
                    notifyShowAd();
                }

                @Override
                public void onAdClose() {
                    log(" 关闭广告");
                    notifyCloseAd();

                }

                @Override
                public void onAdVideoBarClick() {
                    log(" onAdVideoBarClick 点击下载广告");
                    notifyClickAd();
                }

                @Override
                public void onSkippedVideo() {
                    log(" onSkippedVideo 点击跳过");
                }

                @Override
                public void onVideoComplete() {
                    log(" onVideoComplete");
                }
            });

        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Returns silently without a usable Activity; the show itself is posted to the UI thread
        // and does nothing if no ad is stored.
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTFullVideoAd != null) {
                    mTTFullVideoAd.showFullScreenVideoAd((Activity) ctx);
                }

            }
        });


    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    /**
     * Resets the loaded state and releases both the load listener and the stored ad, detaching the
     * ad's interaction and download listeners first.
     */
    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (mFullScreenVideoAdListener != null) {
            mFullScreenVideoAdListener = null;
        }

        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.setFullScreenVideoAdInteractionListener(null);
            mTTFullVideoAd.setDownloadListener(null);
            mTTFullVideoAd = null;
        }

    }

    /**
     * Only logs and calls the base finish(); the isTimeOut checks in the callbacks drop any
     * results that arrive once that flag is set.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");

        finish();
    }

    /**
     * The prefix is rebuilt from platId on each call, so the logs show the configured platform id,
     * for example 673 instead of 649.
     */
    private void log(String msg){
        TAG = adPlatConfig.platId + "------TTAd Full Screen Video Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
