/*
 * Base for rewarded-video adapters that keep one provider loading in a loop. startloadVideo checks
 * a per-platform quota in NumUtil, asks the subclass to request an ad and arms a 60-second
 * watchdog that restarts loading if no answer comes. Success cancels the watchdog and notifies the
 * listener; failure schedules reloadVideoForFailed on the UI thread, which retries after the
 * configured interval, or after 60 seconds once the retries run out or while offline. Closing a
 * shown video starts the next load, and stopLoad halts the loop. The Context must be an Activity
 * because failure and close handling cast it.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    /**
     * FIRST_START marks an adapter that has never requested; the first startloadVideo call leaves
     * it, either directly or after the delayed first request, and the state then moves among
     * START, SUCCESS and FAIL.
     */
    public static int FIRST_START = -1;
    public static int STATE_START = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    protected int mVideoState = FIRST_START;
    private int DELAY_TIME = 60 * 1000;//超时时间
    private int mFailTime = 0;
    /**
     * Configured values above zero replace these defaults in the constructor; mReqInter is in
     * seconds.
     */
    private double mMaxReqFailTimes = 9999999;// 最大失败次数
    protected double mReqInter = 5;//请求间隔
    protected double mRetryTimes = 5;//重试次数
    private boolean mStopLoad = false;
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_time";

    /**
     * Serves both as the watchdog and as the first-request timer: setting FAIL before calling
     * startloadVideo makes that call skip the first-start branch and request at once.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("TimeDownRunnable run video");
            mVideoState = STATE_FAIL;
            startloadVideo();
        }
    };

    int reloadCount = 0;
    protected DAUVideoCoreListener coreListener;
    private Handler mHandler;

    public DAUVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler();
        if (adPlatConfig.maxReqFailTimes > 0) {
            mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        if (adPlatConfig.retryTimes > 0) {
            mRetryTimes = adPlatConfig.retryTimes;
        }
        if (adPlatConfig.reqInter > 0) {
            mReqInter = adPlatConfig.reqInter;
        }
        mStopLoad = false;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public double getAdPriorityPercent() {
        // Sorting weight: priority plus percent, scaled by 100, with platId added as a tiny
        // fraction; priority 2, percent 0.3 and platId 105 give about 230.000105.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.0;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    public double getAdPercent() {
        return adPlatConfig.percent;
    }


    @Override
    public boolean handle(int capability) {
        // Video adapters are driven by startloadVideo rather than handle, so this always reports
        // that nothing started.
        return false;
    }

    public void startloadVideo() {
        if (!mStopLoad) {
            // The first-start delay applies only when the platform config itself sets reqInter;
            // the wait is whatever remains of one interval since the last stored failure, and zero
            // when none is stored.
            if (mVideoState == FIRST_START && adPlatConfig.reqInter > 0) {
                long delayTime = (long) (mReqInter * 1000);
                long firstrequestDelayTime = getFirstRequestDelayTime(delayTime);
                DAULogger.LogDByDebug("startloadVideo firstrequestDelayTime : " + firstrequestDelayTime);
                mHandler.postDelayed(TimeDownRunnable, firstrequestDelayTime);
            } else {
                mVideoState = STATE_START;
                if (canReqVideo()) {
                    if (startRequestAd()) {
                        // startRequestAd may already have called back with success or failure; the
                        // watchdog is armed only if the state is still START, so a settled request
                        // is not timed.
                        if (mVideoState == STATE_START) {
                            mHandler.postDelayed(TimeDownRunnable, DELAY_TIME);
                        }
                        reportRequestAd();
                        // Event 0 counts the request toward the platform's quota.
                        setNumCount(0);
                    }
                }
            }
        }
    }

    protected long getFirstRequestDelayTime(long delayTime) {
        long returnTime = 0;
        long lastFailedTime = getLastFailedTime();
        DAULogger.LogDByDebug("getFirstRequestDelayTime lastFailedTime : " + lastFailedTime);
        long currentTime = System.currentTimeMillis();
        if (lastFailedTime != 0) {
            DAULogger.LogDByDebug("getFirstRequestDelayTime delayTime : " + delayTime);
            DAULogger.LogDByDebug("getFirstRequestDelayTime currentTime : " + currentTime);
            // Example: a failure stored at 1,000,000 ms, a 5,000 ms interval and a current time of
            // 1,002,000 ms give 3,000 ms; once the interval has passed, the result stays 0.
            if ((lastFailedTime + delayTime) >= currentTime) {
                returnTime = lastFailedTime + delayTime - currentTime;
            }
        }
        return returnTime;
    }

    /**
     * 获取上次失败时间
     * @return
     */
    private long getLastFailedTime() {
        long failedTime = 0l;
        if(isFailedReload()){
            // The time is stored in seconds as an int, so it is scaled back to milliseconds here;
            // when isFailedReload is false nothing is read and 0 is returned.
            failedTime = ClassUtil.getSharePrefParamIntValue(KEY_FAILED_LOAD_TIME,0);
            DAULogger.LogDByDebug("getLastFailedTime failedTime : " + failedTime);
            failedTime = failedTime*1000;
        }
        return failedTime;
    }

    /**
     * 是否支持 失败重新加载逻辑
     * @return
     */
    public boolean isFailedReload() {
        // Subclasses return true to persist failure times, so the first request after a restart
        // waits out the rest of the interval.
        return false;
    }

    private boolean canReqVideo() {
        return NumUtil.getInstance().canReqMaxNum(adPlatConfig, DAUConstant.ADS_TYPE_VIDEO);
    }

    /**
     * Key is 4_<platId>_<eventId>, where 0 is request, 1 load, 2 start and 3 completion; starts
     * are always counted, and the rest only when timesLimit is set and not all zeros.
     */
    private void setNumCount(int eventId) {
        //timesLimit=0,0,0,0 时只统计展示
        if (eventId == 2 || (adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            NumUtil.getInstance().setNumCount("4_" + adPlatConfig.platId + "_" + eventId);
        }
    }

    public Double getShowNumPercent() {
        DAULogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Started-video count divided by the configured share: 6 starts at percent 0.3 give 20.
        return (NumUtil.getInstance().getNumCount("4_" + adPlatConfig.platId + "_2")) / adPlatConfig.percent;
    }


    @Override
    public void finish() {
        onFinishClearCache();
        // Only the listener is cleared here; handler callbacks are removed by notifyCallbacks or
        // stopLoad.
        coreListener = null;
    }

    public void notifyCallbacks() {
        // Cancels only the watchdog; reloads already queued by reloadVideoDelay still run.
        if (mHandler != null)
            mHandler.removeCallbacks(TimeDownRunnable);
    }

    /**
     * 请求广告失败的通知
     *
     * @param errMsg
     */
    @Override
    public void notifyRequestAdFail(String errMsg) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdFail:" + errMsg);
        if(isFailedReload()){
            // Stored in whole seconds so that it fits the int preference.
            long time = System.currentTimeMillis()/1000;
            DAULogger.LogDByDebug("notifyRequestAdFail time : " + time);
            ClassUtil.setSharePrefParamIntValue(KEY_FAILED_LOAD_TIME,(int) time);
        }
        mVideoState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        // No retry once the Activity is gone or the failure count passes mMaxReqFailTimes; a
        // success resets that count to zero.
        if (ctx == null || ((Activity) ctx).isFinishing() || mFailTime > mMaxReqFailTimes) {
            return;
        }
        mFailTime++;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadVideoForFailed();
            }
        });

    }

    /**
     * 请求广告成功的通知
     */
    @Override
    public void notifyRequestAdSuccess() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdSuccess");
        // Both counters restart, so the next run of failures gets the full retry allowance.
        mFailTime = 0;
        reloadCount = 0;
        mVideoState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdSuccess();
        setNumCount(1);
        if (coreListener != null) {
            coreListener.onVideoAdLoaded(this);
        }
    }

    @Override
    public void notifyShowAd() {

    }

    public void notifyVideoStarted() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoStarted");
        reportShowAd();
        setNumCount(2);
        if (coreListener != null) {
            coreListener.onVideoStarted(this);
        }
    }

    @Override
    public void notifyClickAd() {
    }


    public void notifyVideoCompleted() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoCompleted");
        // Completion is reported through the click report and counted as event 3.
        reportClickAd();
        setNumCount(3);
        if (coreListener != null) {
            coreListener.onVideoCompleted(this);
        }
    }

    public void notifyCloseVideoAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");
        // START rather than FIRST_START, so the reload below requests at once instead of waiting
        // out the first-request delay.
        mVideoState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startloadVideo();
                }
            });
        }
    }

    public void notifyVideoRewarded(String type) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(this, type);
        }
    }


    protected void reloadVideoForFailed() {
        boolean netAvailable = isNetworkAvailable(ctx);
        long delayTime = (long) (mReqInter * 1000);
        // With mRetryTimes 5 and mReqInter 5, the first five online failures retry after 5 s each;
        // the sixth, or any failure while offline, resets the count and waits 60 s, and then the
        // cycle repeats.
        if (netAvailable && (reloadCount < mRetryTimes)) {
            delayTime = (long) (mReqInter * 1000);
            reloadCount++;
        } else {
            reloadCount = 0;
            delayTime = 60 * 1000;
        }
        reloadVideoDelay(delayTime);
    }

    protected void reloadVideoDelay(long delayTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startloadVideo();
            }
        }, delayTime);
    }

    /**
     * True when any network reported by ConnectivityManager is CONNECTED; a missing service or a
     * missing list counts as offline.
     */
    protected static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void stopLoad() {
        // Every queued runnable goes, including the watchdog and pending reloads, and the flag
        // turns later startloadVideo calls into no-ops; after construction nothing in this class
        // clears it again.
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 是否准备就绪
     */
    public abstract boolean isLoaded();

    /**
     * onResume调用
     */
    public abstract void onResume();

    /**
     * onpause调用
     */
    public abstract void onPause();

    /**
     * 处理广告位的主逻辑
     *
     * @return 是否成功启动处理流程
     */
    public abstract boolean startRequestAd();

    /**
     * 显示广告。
     */
    public abstract void startShowAd();

    /**
     * 清除缓存
     */
    public abstract void onFinishClearCache();
}
