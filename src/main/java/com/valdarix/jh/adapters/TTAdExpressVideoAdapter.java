/*
 * Loads and shows a rewarded video ad through the openadsdk SDK, using the same holder-driven
 * request flow as the interstitial adapter and adding reward handling. startRequestAd reads the
 * app id and placement id, declines when TTAdManagerHolder reports failed requests, and otherwise
 * hands load callbacks to the holder, which starts loading either at once or after 15 seconds. The
 * listener stores the ad in onRewardVideoAdLoad, but it reports success and sets isloaded only in
 * onRewardVideoCached. Playback events are forwarded to the base adapter, and the reward is
 * delivered just before the close notification.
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

public class TTAdExpressVideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = 681;
    private String TAG = "681------TTAd Express Video ";

    private boolean isloaded = false;
    /**
     * Set from onRewardVerify during playback; the delayed close handler reads it and then clears
     * it.
     */
    private boolean isReward = false;

    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative adNative;
    /**
     * Start time of the current request, used only to log how long loading and caching took.
     */
    private long mTime ;

    public TTAdExpressVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                                   DAUVideoCoreListener coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
    }

    /**
     * Lifecycle hooks do nothing here, and unlike in the interstitial adapter the base class's
     * onResume and onPause are not called.
     */
    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        isloaded = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            final String appid = ids[0];
            final String pid = ids[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                // 头条请求都失败了,直接return false
                if (TTAdManagerHolder.getInstance().isFailRequest()) {
                    return false;
                }
                mTime = System.currentTimeMillis();
                TTAdManagerHolder.getInstance().setFirstLoadExpressAdListener(new TTAdManagerHolder.onFirstLoadExpressAdListener() {
                    @Override
                    public void firstLoad() {
                        // These are the same two paths as in the interstitial adapter: a load
                        // delayed by 15000 ms, or an immediate one.
                        postLoad(appid, pid,15000);
                    }

                    @Override
                    public void onFinish() {
                        loadAd(appid, pid);
                    }
                });
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    private void postLoad(final String appid, final String pid, int time){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(appid, pid);
            }
        },time);
    }
    private void loadAd(final String appid, final String pid){
        log(" loadAd 222");
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                //创建TTAdNative对象,用于调用广告请求接口,只对当前这次请求有效
                adNative = null;
                adNative = TTAdManagerHolder.getInstance().createAdNative(ctx,appid);
                // getAdSlot, and its screen-size reads, run here on the worker thread.
                adNative.loadRewardVideoAd(getAdSlot(pid), mRewardVideoAdListener);
                return "请求结束";
            }

            @Override
            protected void onPostExecute(String pathAndName) {
                super.onPostExecute(pathAndName);
                log(" 请求结束 pathAndName : " + pathAndName);
                TTAdManagerHolder.getInstance().setLoadExpressAd(ctx);
            }
        }.execute();
    }

    TTAdNative.RewardVideoAdListener mRewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {

        @Override
        public void onError(int code, String message) {
            // Unlike the interstitial adapter, there is no isTimeOut check; errors are dropped
            // only while the activity is finishing.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // Every error except code -2 increments the holder's fail count through
                // setFailCount.
                if(code != -2){
                    TTAdManagerHolder.getInstance().setFailCount();
                }
                String msg = "paramInt : " + code + " paramString : " + message;
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                if (ttRewardVideoAd == null) {
                    log(" ad is null request failed");
                    notifyRequestAdFail(" request failed");
                } else {
                    log(" 请求成功  : " + (System.currentTimeMillis() - mTime ));
                    // The ad is only stored here. Success waits for onRewardVideoCached, so
                    // isLoaded() stays false until the video is cached.
                    mTTRewardVideoAd = ttRewardVideoAd;
                }
            }
        }

        @Override
        public void onRewardVideoCached() {
            log(" 视频缓存成功  : " + (System.currentTimeMillis() - mTime ));
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // The request fails here if caching is reported before an ad was stored, for
                // example after onRewardVideoAdLoad received null.
                if (mTTRewardVideoAd == null) {
                    log(" mTTRewardVideoAd is null request failed");
                    notifyRequestAdFail(" request failed");
                } else {
                    // The flag is set before notifyRequestAdSuccess, so code that checks
                    // isLoaded() during the notification sees true.
                    isloaded = true;
                    notifyRequestAdSuccess();
                    mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            log(" 展示广告");
                            if (ctx != null && !((Activity) ctx).isFinishing()) {
                                notifyVideoStarted();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            log(" 点击广告");
                            if (ctx != null && !((Activity) ctx).isFinishing()) {
                                notifyClickAd();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            log(" 关闭广告");
                            // The reward and the close are reported 1000 ms after the close event,
                            // so an onRewardVerify arriving within that window still counts.
                            // isReward is then cleared so it cannot carry over to the next play.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(isReward){
                                        notifyVideoRewarded("");
                                    }
                                    isReward = false;
                                    notifyCloseVideoAd();
                                }
                            },1000);

                        }

                        @Override
                        public void onVideoComplete() {
                            log(" 播完广告");
                            notifyVideoCompleted();
                        }

                        @Override
                        public void onVideoError() {
                            log(" onVideoError");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            log(" 视频奖励");
                            // A false verification overwrites an earlier true, so the last call
                            // decides the reward. The amount and name are not passed on.
                            isReward = rewardVerify;

                        }

                        @Override
                        public void onSkippedVideo() {
                            log(" onSkippedVideo");
                        }
                    });
                }
            }
        }

    };


    private AdSlot getAdSlot(String codeId) {
        int screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        int screenHeight = BaseActivityHelper.getScreenHeight(ctx);
        log(" screenWidth ： " + screenWidth);
        log(" screenHeight ： " + screenHeight);
        // The image size is the full screen in pixels, while the express size is a fixed 500 x
        // 500.
        AdSlot adslot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setOrientation(2).setUserID("").build();

        return adslot;
    }

    @Override
    public void startShowAd() {

        if(ctx!=null&&!((Activity)ctx).isFinishing()) {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both a stored ad and a cached video are required; otherwise showing does
                    // nothing and no callback fires.
                    if (mTTRewardVideoAd != null && isloaded) {
                        mTTRewardVideoAd.showRewardVideoAd((Activity) ctx);
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (mTTRewardVideoAd != null) {
            // Listeners are detached, but the ad object itself is kept; only isloaded is reset.
            mTTRewardVideoAd.setRewardAdInteractionListener(null);
            mTTRewardVideoAd.setDownloadListener(null);
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener = null;
        }
    }

    /**
     * This adapter ignores timeouts, and its request listener does not check isTimeOut.
     */
    @Override
    public void requestTimeOut() {

    }

    /**
     * @param msg 打印的log内容
     */
    private void log(String msg) {
        TAG = this.adPlatConfig.platId + "------TTAd Express Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
