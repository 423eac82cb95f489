/*
 * Base for video-interstitial adapters that load through the interstitial path with a retry loop.
 * startloadInter checks the interstitial quota in NumUtil, asks the subclass to request an ad and
 * arms a 60-second watchdog that restarts the load. A failure schedules reloadVideoForFailed on
 * the UI thread, which retries after the interval until the retry limit is reached and then marks
 * the adapter failed, as isLoadFaile reports. Closing a shown ad queues an immediate reload, and
 * finish empties the handler before clearing the listener. The Context must be an Activity because
 * failure handling casts it.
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
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

public abstract class DAUVideoIntersAdapter extends DAUInterstitialAdapter {
    public static int STATE_START = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    /**
     * START covers both loading and idle; FAIL is set only when the retries run out, or briefly
     * when the watchdog fires.
     */
    protected int mVideoInterState = STATE_START;
    private int DELAY_TIME = 60 * 1000;//超时时间
    private double mReqInter = 5;//间隔时间
    /**
     * Configured values above zero replace these defaults; the interval is in seconds.
     */
    private double mRetryTimes = 3;//重试次数

    /**
     * Fires 60 s after an unanswered request and starts a fresh load, which sets the state back to
     * START right away.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("TimeDownRunnable run videoInter");
            mVideoInterState = STATE_FAIL;
            startloadInter();
        }
    };

    protected DAUInterstitialCoreListener coreListener;
    private Handler mHandler;

    public DAUVideoIntersAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        // The fields are set again after the superclass constructor runs, and the Handler binds to
        // the Looper of the thread running this constructor.
        super(ctx, adzConfig, adPlatConfig, coreListener);
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler();
        if (adPlatConfig.retryTimes > 0) {
            mRetryTimes = adPlatConfig.retryTimes;
        }
        if (adPlatConfig.reqInter > 0) {
            mReqInter = adPlatConfig.reqInter;
        }
    }

    @Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    @Override
    public double getAdPriorityPercent() {
        // Same weight as the video adapters: (priority + percent) * 100 plus platId / 1,000,000.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.0;
    }

    @Override
    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    @Override
    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    @Override
    public void startloadInter() {
        DAULogger.LogDByDebug("DAUVideoIntersAdapter startloadInter");
        mVideoInterState = STATE_START;
        if (canRequstAd()) {
            if (startRequestAd()) {
                // Skipped when startRequestAd has already called back and changed the state, so a
                // settled request gets no watchdog.
                if (mVideoInterState == STATE_START) {
                    mHandler.postDelayed(TimeDownRunnable, DELAY_TIME);
                }
                reportRequestAd();
                setNumCount(0);
            }
        }
    }

    private boolean canRequstAd() {
        return NumUtil.getInstance().canReqMaxNum(adPlatConfig, DAUConstant.ADS_TYPE_INTERS);
    }

    /**
     * Key is 1_<platId>_<eventId>, where 0 is request, 1 load, 2 show and 3 click; shows always
     * count, and the rest only when timesLimit is set and not all zeros.
     */
    private void setNumCount(int eventId) {
        //timesLimit=0,0,0,0 时只统计展示
        if (eventId == 2 || (adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            NumUtil.getInstance().setNumCount("1_" + adPlatConfig.platId + "_" + eventId);
        }
    }

    @Override
    public Double getShowNumPercent() {
        DAULogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Shows divided by the configured share: 6 shows at percent 0.3 give 20.
        return (NumUtil.getInstance().getNumCount("1_" + adPlatConfig.platId + "_2")) / adPlatConfig.percent;
    }


    @Override
    public void finish() {
        // The watchdog and any queued reload go too, so nothing loads again after finish.
        mHandler.removeCallbacksAndMessages(null);
        onFinishClearCache();
        coreListener = null;
    }


    @Override
    public boolean isLoadFaile() {
        // True once reloadVideoForFailed has used up the retries; a single failure leaves the
        // state unchanged until that point.
        return mVideoInterState == STATE_FAIL;
    }

    /**
     * 请求广告失败的通知
     *
     * @param errMsg
     */
    @Override
    public void notifyRequestAdFail(String errMsg) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + errMsg);
        // The state is not changed here; reloadVideoForFailed decides whether to retry or to mark
        // FAIL.
        mHandler.removeCallbacks(TimeDownRunnable);
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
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
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        mVideoInterState = STATE_SUCCESS;
        // A success restores the full retry allowance for the next run of failures.
        reloadCount = 0;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
        reportRequestAdSuccess();
        setNumCount(1);
    }

    /**
     * 广告展示的通知
     */
    @Override
    public void notifyShowAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd();
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
        setNumCount(2);
    }

    /**
     * 广告点击的通知
     */
    @Override
    public void notifyClickAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
        setNumCount(3);
    }

    @Override
    public void notifyCloseAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        mVideoInterState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
        // A zero delay still goes through the handler, queuing the new load rather than calling
        // startloadInter inline.
        reloadVideoDelay(0);
    }

    int reloadCount = 0;

    protected void reloadVideoForFailed() {
        boolean netAvailable = isNetworkAvailable(ctx);
        long delayTime = (long) (mReqInter * 1000);
        // Online failures in a row count toward the retry limit; a success resets the count. Being
        // offline resets the count and waits 60 s, so offline periods never exhaust the retries.
        if (netAvailable) {
            delayTime = (long) (mReqInter * 1000);
            reloadCount++;
        } else {
            reloadCount = 0;
            delayTime = 60 * 1000;
        }
        // With mRetryTimes 3, online failures raise the count to 1 and 2 and retry; the third
        // reaches 3 and stops in FAIL. startloadInter does not reset the count, so after that only
        // a success or an offline failure allows retries again.
        if (reloadCount < mRetryTimes) {
            reloadVideoDelay(delayTime);
        } else {
            mVideoInterState = STATE_FAIL;
        }
    }

    private void reloadVideoDelay(long delayTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startloadInter();
            }
        }, delayTime);
    }

    /**
     * Same check as in the video adapter: any CONNECTED network counts as online, and a missing
     * service or list counts as offline.
     */
    private static boolean isNetworkAvailable(Context context) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 是否准备就绪
     */
    @Override
    public abstract boolean isLoaded();

    /**
     * 处理广告位的主逻辑
     *
     * @return 是否成功启动处理流程
     */
    @Override
    public abstract boolean startRequestAd();

    /**
     * 显示广告。
     */
    @Override
    public abstract void startShowAd();

    /**
     * 清除缓存
     */
    @Override
    public abstract void onFinishClearCache();
}
