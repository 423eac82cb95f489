/*
 * Requests, caches and plays a rewarded video ad for the DAUVideoAdapter base class.
 * startRequestAd reads an app id and a slot id, refuses the request when TTAdManagerHolder reports
 * failures, and records mTime. loadAd then creates the loader and sends the request from an
 * AsyncTask. The listener stores the ad in onRewardVideoAdLoad, but only onRewardVideoCached marks
 * it loaded, reports success and attaches the playback listener. isReward is set by reward
 * verification and read one second after the close to decide whether to report a reward before the
 * close notification. startShowAd plays the ad only once isloaded is true.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class TTAdVideoAdapter extends DAUVideoAdapter {
    private TTRewardVideoAd mTTRewardVideoAd;
    public static final int ADPLAT_ID = 635;
    private String TAG = ADPLAT_ID + "------TTAd Video ";
    public static final int ADPLAT_ID2 = 668;
    public static final int ADPLAT_ID3 = 669;
    /**
     * True only between the cached callback and the next request or cache clear; both isLoaded and
     * startShowAd depend on it.
     */
    private boolean isloaded = false;
    private TTAdNative adNative;
    /**
     * Written by onRewardVerify and onVideoError; read and reset in the delayed close handler.
     */
    private boolean isReward = false;

    public TTAdVideoAdapter(Context context, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
        super(context, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        // Cleared first so an earlier ad is not reported as ready while the new request is
        // pending.
        isloaded = false;
        String[] adIdVal = adPlatConfig.adIdVals.split(",");
        if (adIdVal.length < 2) {
            return false;
        }
        String appid = adIdVal[0];
        String pid = adIdVal[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // The holder counts failures through setFailCount in onError; while it reports failure, no
        // request is made and false is returned.
        if(TTAdManagerHolder.getInstance().isFailRequest()){
            return false;
        }
        // Start time for the elapsed milliseconds logged in the load and cache callbacks.
        mTime = System.currentTimeMillis();
        loadAd(appid, pid);
        return true;
    }

    private void loadAd(final String appid, final String pid) {
        log(" loadAd 222");
        new AsyncTask<String, Integer, String>() {
            protected String doInBackground(String... params) {
                adNative = null;
                // A new loader replaces adNative on each request and is created on the AsyncTask's
                // background thread.
                adNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);
                adNative.loadRewardVideoAd(getAdSlot(pid),mRewardVideoAdListener);
                return "请求结束";
            }
            protected void onPostExecute(String pathAndName) {
                super.onPostExecute(pathAndName);
                log(" 请求结束 pathAndName : " + pathAndName);
            }

        }.execute();
    }

    TTAdNative.RewardVideoAdListener mRewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        //请求广告失败
        @Override
        public void onError(int code, String msg) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Error code -2 is not counted toward the holder's failure tally; every other code is.
            if(code!=-2)TTAdManagerHolder.getInstance().setFailCount();
            msg = "paramInt : " + code + " paramString : " + msg;
            log(" 请求失败 msg : "+msg);
            notifyRequestAdFail(msg);
        }
        //视频广告加载后，视频资源缓存到本地的回调
        @Override
        public void onRewardVideoCached() {
            log(" 视频缓存成功  : "+(System.currentTimeMillis()-mTime));
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Caching only counts when onRewardVideoAdLoad stored the ad first; otherwise it is
            // reported as a failed request.
            if (mTTRewardVideoAd == null) {
                log(" mTTRewardVideoAd is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            isloaded = true;
            // Success is reported before the interaction listener is attached.
            notifyRequestAdSuccess();
            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    log(" 展示广告");
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    //广告视频开始播放
                    notifyVideoStarted();
                }
                @Override
                public void onVideoError() {
                    log(" onVideoError");
                    isReward = false;
                }
                @Override
                public void onSkippedVideo() {
                    log(" onSkippedVideo");
                }
                @Override
                public void onAdVideoBarClick() {
                    log(" 点击广告");
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    notifyClickAd();
                }
                @Override
                public void onAdClose() {
                    log(" 关闭广告");
                    //广告被关闭通知
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //广告被关闭通知,发放视频奖励
                            if (isReward) {
                                notifyVideoRewarded("");
                            }
                            // Reset so the next ad starts without a reward.
                            isReward = false;
                            notifyCloseVideoAd();//广告被关闭时调用。
                        }
                    },1000);
                }
                @Override
                public void onVideoComplete() {
                    log(" 播完广告");
                    notifyVideoCompleted();
                }
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                    log(" 视频奖励");
                    // The latest verification wins, so a false value clears an earlier true one.
                    isReward = rewardVerify;
                }
            });
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ttRewardVideoAd == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" 请求成功  : "+(System.currentTimeMillis()-mTime));
            mTTRewardVideoAd = ttRewardVideoAd;
        }
    };

    private AdSlot getAdSlot(String codeId) {
        // Screen size is passed through as is; unlike the splash adapter, zero values are not
        // replaced.
        int w = BaseActivityHelper.getScreenWidth(ctx);
        int h = BaseActivityHelper.getScreenHeight(ctx);
        log(" screenWidth ： "+w);
        log(" screenHeight ： "+h);
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(w, h)
                .setOrientation(2)//期望视频的播放方向
                .setUserID("")//用户id
                .build();
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread; a call before caching, or after onFinishClearCache
                // clears isloaded, does nothing.
                if (mTTRewardVideoAd != null && isloaded){
                    mTTRewardVideoAd.showRewardVideoAd((Activity) ctx);
                }
            }
        });
    }

    private long mTime;
    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // isLoaded reports false from here on; the ad object is kept, but its listeners are
        // detached.
        isloaded = false;
        if(mTTRewardVideoAd!=null){
            mTTRewardVideoAd.setRewardAdInteractionListener(null);
            mTTRewardVideoAd.setDownloadListener(null);
        }
        if(mRewardVideoAdListener!=null){
            mRewardVideoAdListener = null;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void requestTimeOut() {
    }

    private void log(String msg) {
        // TAG is rebuilt from platId on each call, so logs show the configured platform id.
        TAG = adPlatConfig.platId + "------TTAd Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
