/*
 * Base for splash-ad adapters: handle starts the shared timeout timer, asks the subclass to begin
 * its request through startRequestAd, and reports the request only if it actually began.
 * Subclasses then call the notify methods, which report each event and forward it to the core
 * listener. Request and show events are dropped once isTimeOut is set. finish lets the subclass
 * clear its cache, then drops the listener, the root view and the context.
 */
package com.valdarix.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.utils.DAULogger;

public abstract class DAUSplashAdapter extends DAUAdsAdapter {

    /**
     * 闪屏基本监听器
     */
    protected DAUSplashCoreListener coreListener;
    protected ViewGroup rootView;

    public DAUSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener coreListener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    /**
     * onResume调用
     */
    public void onResume() {

    }

    /**
     * onPause调用
     */
    public void onPause() {
    }

    /**
     * 处理广告位的主逻辑
     *
     * @param capability
     * @return 是否成功启动处理流程
     */
    @Override
    public boolean handle(int capability) {
        boolean started = false;
        // The timer starts before the request so that a provider answering inside startRequestAd
        // is still timed; if the request never starts, the timer is stopped below so no timeout
        // fires for it.
        startTimer();
        started = startRequestAd();

        if (started) {
            reportRequestAd();
        } else {
            stopTimer();
        }
        return started;
    }

    @Override
    public void finish() {
        // Subclass cleanup runs first, while ctx and rootView are still set; afterwards the notify
        // methods find a null listener and only log and report.
        onFinishClearCache();
        coreListener = null;
        rootView = null;
        ctx = null;
    }

    /**
     * 请求广告失败的通知
     *
     * @param errMsg
     */
    @Override
    public void notifyRequestAdFail(String errMsg) {
        // A failure arriving after isTimeOut is set is neither reported nor forwarded; otherwise
        // the timer is stopped here so it cannot also expire for this request.
        if (!isTimeOut) {
            DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + errMsg);
            stopTimer();
            reportRequestAdFail();
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(this, errMsg);
            }
        }
    }

    /**
     * 请求广告成功的通知
     */
    @Override
    public void notifyRequestAdSuccess() {
        if (!isTimeOut) {
            DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
            stopTimer();
            reportRequestAdSuccess();
            if (coreListener != null) {
                coreListener.onReceiveAdSuccess(this);
            }
        }
    }

    /**
     * 广告展示的通知
     */
    @Override
    public void notifyShowAd() {
        if (!isTimeOut) {
            DAULogger.LogD(getClass().getSimpleName() + " notifyShowAd");
            reportShowAd();
            if (coreListener != null) {
                coreListener.onShowAd(this);
            }
        }
    }

    /**
     * 广告点击的通知
     */
    @Override
    public void notifyClickAd() {
        // Clicks and closes are not gated by isTimeOut, so they are forwarded even after a
        // timeout.
        DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    public void notifyCloseAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }


    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();
}
