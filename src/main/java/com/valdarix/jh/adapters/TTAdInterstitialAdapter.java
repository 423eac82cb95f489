/*
 * Loads and shows a ByteDance interaction interstitial for the DAU interstitial base class.
 * startRequestAd splits the configured ids into an app id and a slot id, creates the SDK loader on
 * the calling thread, then posts the load to the UI thread with a square image size worked out
 * from the screen. The shared listener reports success as soon as the ad loads, stores the ad and
 * forwards show, dismiss and click events. startShowAd displays the stored ad, and
 * onFinishClearCache releases it.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class TTAdInterstitialAdapter extends DAUInterstitialAdapter {

    /**
     * log() overwrites this with the configured platId before every use.
     */
    private static String TAG = "635------TTAd Inters ";

    public static final int ADPLAT_ID = 635;
    public static final int ADPLAT_ID2 = 668;
    public static final int ADPLAT_ID3 = 669;

    private TTInteractionAd mTTInteractionAd;

    /**
     * Set on a successful load and cleared by a new request or a cache clear; isLoaded() returns
     * it.
     */
    private boolean isloaded = false;

    public TTAdInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig,
                          DAUAdPlatDistribConfig adPlatConfig,
                          DAUInterstitialCoreListener coreListener) {
        super(context, adzConfig,adPlatConfig,coreListener);
    }

    /**
     * Returns true once the load is posted and false for fewer than two ids or an empty id. Unlike
     * the full-screen adapter, it does not check the holder's failure flag.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        if(ids.length >= 2){
            String appid = ids[0];
            String pid = ids[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if(!TextUtils.isEmpty(appid) &&
                    !TextUtils.isEmpty(pid)){
                // Created on the caller's thread before posting; on the holder's first use this
                // also initialises the SDK with appid.
                final TTAdNative adNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("adNative : " + adNative);
                        AdSlot adSlot = getAdSlot(pid);
                        adNative.loadInteractionAd(adSlot, mInteractionAdListener);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Requests a square image. In portrait it is 90% of the screen width: 1080x1920 gives 972. In
     * landscape it is 90% of the height less 50 dip: with 1920x1080 and dip2px returning 150, that
     * is (1080-150)*0.9 = 837.
     */
    private AdSlot getAdSlot(String id) {
        int width = BaseActivityHelper.getScreenWidth(ctx);
        int height = BaseActivityHelper.getScreenHeight(ctx);

        int dpWidth = (int) (width * 0.9);
        if(width > height){
            dpWidth = (int) (( height - CommonUtil.dip2px(ctx,50.0F))*0.9);
        }

        AdSlot adSlot = new AdSlot.Builder()
                //必选参数，广告请求位ID
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(dpWidth,dpWidth)
                .build();

        return adSlot;
    } 
    
    TTAdNative.InteractionAdListener mInteractionAdListener = new TTAdNative.InteractionAdListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // Results that arrive after a timeout, or once the Activity is finishing, are dropped
            // without notifying. Errors here never touch the holder's failure counter.
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            String _message = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + _message);
            notifyRequestAdFail(_message);
        }

        @Override
        public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            if(ttInteractionAd == null){
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            
            log(" 请求成功  ");
            // Success is reported on load, before the ad is stored and its listener attached; all
            // three happen in this one callback.
            isloaded = true;
            notifyRequestAdSuccess();
            mTTInteractionAd = ttInteractionAd;
            mTTInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    log(" 展示广告");
                    notifyShowAd();
                }

                @Override
                public void onAdDismiss() {
                    log(" 关闭广告");
                    notifyCloseAd();
                }

                @Override
                public void onAdClicked() {
                    log(" 点击广告");
                    notifyClickAd();
                }
            });
        }
    };
    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Returns silently without a usable Activity; the show runs on the UI thread and only if
        // an ad was stored.
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mTTInteractionAd!=null){
                    mTTInteractionAd.showInteractionAd((Activity) ctx);
                }

            }
        });


    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public boolean reLoadByConfigChang() {
        return true;
    }

    /**
     * Resets the loaded state and releases the load listener and the stored ad, detaching the ad's
     * interaction and download listeners first.
     */
    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (mInteractionAdListener != null) {
            mInteractionAdListener = null;
        }

        if (mTTInteractionAd != null) {
            mTTInteractionAd.setAdInteractionListener(null);
            mTTInteractionAd.setDownloadListener(null);
            mTTInteractionAd = null;
        }

    }

    /**
     * Only logs and calls the base finish(); the callbacks' isTimeOut checks discard any later
     * results.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");

        finish();
    }

    /**
     * Rebuilds the prefix from platId on each call, so the logs show which configured id, for
     * example 668 or 669, is in use.
     */
    private void log(String msg){
        TAG = adPlatConfig.platId + "------TTAd Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
