/*
 * Base class for ad-network adapters. It holds the context, the ad-slot config and the platform
 * config, and runs a one-shot request timeout on its own executor. It sends request, success,
 * show, click and timeout reports to the server through DAUConstant and to analytics through
 * BaseActivityHelper. Subclasses start a request in handle, then call the notify methods as
 * network callbacks arrive, and those call the protected report methods. canReportClick ties
 * clicks to shows: reportShow sets it, while startTimer and reportClick clear it, so at most one
 * click is reported per show.
 */
package com.valdarix.jh.adapters;

import android.content.Context;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class  DAUAdsAdapter {

    /**设置渠道号*/
    public static final int ADPLAT_ID =  0;

    /**DBT广告*/
    public static final boolean IS_DBT_API =  false;

    protected Context ctx;					//Activity
    protected DAUAdzBaseConfig adzConfig;				//广告配置信息，具体参考对应广告位置置信息类
    protected DAUAdPlatDistribConfig adPlatConfig;

    protected boolean isTimeOut = false;
    protected boolean canReportClick = false;

    /**
     * Each startTimer call builds a fresh single-thread scheduler, and any earlier one is shut
     * down first; the field is null when no timeout is pending.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;												//计时操作线程

    /**
     * In milliseconds, and used by the no-argument startTimer.
     */
    protected int reqOutTime = 2000;//默认请求时间时间

    public int getReqOutTime() {
        return reqOutTime;
    }

    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    /**
     * Returning false leaves the back press to the caller; subclasses may override to consume it.
     */
    public boolean onBackPressed(){
        return false;
    }

    public abstract void notifyRequestAdFail(String fail);
    public abstract void requestTimeOut();
    public abstract void finish();
    public abstract void notifyRequestAdSuccess();
    public abstract void notifyShowAd();
    public abstract void notifyClickAd();
    public abstract boolean handle(int reqCount);

    public void startTimer(int timer)
    {
        // A negative delay only logs an error and arms nothing; zero is accepted and fires as soon
        // as the executor runs it.
        if(timer < 0){
            DAULogger.LogE("startTimer time < 0");
            return ;
        }
        // A new request cycle begins, so a click tied to an earlier show is no longer reported.
        canReportClick = false;

        // Shutting down the old scheduler cancels its pending timeout, so only the latest request
        // can time out.
        if(reqTimeListenerTimer!=null)
        {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);

        reqTimeListenerTimer.schedule(new Runnable(){

            @Override
            public void run() {
                // Runs on the executor thread, not the UI thread. isTimeOut is set only after
                // notifyRequestAdFail, so a subclass that returns early on isTimeOut (as the
                // banner adapter does) still delivers this timeout failure once and then ignores
                // later results.
                reportTimeOutFail();
                notifyRequestAdFail("requestTimeOut");
                isTimeOut=true;
                requestTimeOut();
            }
        }, timer, TimeUnit.MILLISECONDS);
    }

    public void startTimer(){
        startTimer(reqOutTime);
    }

    /**
     * Cancels the pending timeout; with none pending it does nothing.
     */
    public void stopTimer(){
        if(reqTimeListenerTimer!=null)
        {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    /**
     * Makes a shallow copy through Object.clone, so the copy shares the context, configs, listener
     * and timer. It returns null, after printing the stack trace, when the runtime class does not
     * implement Cloneable.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    private void reportSever(String param){
        DAUConstant.getInstance().reportSever(param);
    }

    private String getReportParam(){
        // Requires both adzConfig and adPlatConfig to be set, which the subclass constructors do.
        return DAUConstant.getInstance().getParam(adzConfig.adzType, adPlatConfig.platId, adzConfig.adzId);
    }

    protected void reportRequestAd(){
        String param=getReportParam()+"&upType=1";//请求广告
        reportSever(param);

        // adzType indexes the event-name arrays below, so a type outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        BaseActivityHelper.onEventByAds(AdEventRequest[adzConfig.adzType]);
    }

    /**
     * A failure goes only to the listener; no server or analytics report is sent for it.
     */
    protected void reportRequestAdFail(){
        if(null!=mReportAdListener){
            mReportAdListener.ReqCallBack(false);
        }
    }

    protected void reportRequestAdSuccess(){
        if(null!=mReportAdListener){
            mReportAdListener.ReqCallBack(true);
        }

        reportRequest();
    }

    protected void reportShowAd(){
        if(null!=mReportAdListener){
            mReportAdListener.ShowCallBack();
        }

        reportShow();
    }

    /**
     * The click is checked here and again in reportClick, so the listener hears only clicks that
     * will also be reported.
     */
    protected void reportClickAd(){

        if(canReportClick){

            if(null!=mReportAdListener){
                mReportAdListener.ClickCallBack();
            }

            reportClick();
        }
    }

    public interface ReportAdListener{
        /**
         * 请求回调
         * @param success
         */
        public void ReqCallBack(Boolean success);
        /**
         * 展示回调
         */
        public void ShowCallBack();
        /**
         * 点击回调
         */
        public void ClickCallBack();
    }

    /**
     * Optional: every report method checks it for null before calling it.
     */
    private ReportAdListener mReportAdListener;
    public void setReportAdListener(ReportAdListener reportAdListener){
        this.mReportAdListener = reportAdListener;
    }

    protected void reportRequest(){
        String param=getReportParam()+"&upType=2";//请求成功
        reportSever(param);

        BaseActivityHelper.onEventByAds(AdEventRequestSuccess[adzConfig.adzType]);
    }

    protected void reportShow(){
        // Opens the window for exactly one click report on this show.
        canReportClick = true;

        String param=getReportParam()+"&upType=3";//展示广告
        reportSever(param);

        // Only types 0 to 4 also get a per-slot event, keyed "appId_adzId", whose name comes from
        // EventShowType.
        if(adzConfig.adzType==0
                ||adzConfig.adzType==1
                ||adzConfig.adzType==2
                ||adzConfig.adzType==3
                ||adzConfig.adzType==4){
            BaseActivityHelper.onEvent(ctx, DAUAdzManager.getInstance().appId+"_"+adzConfig.adzId, EventShowType[adzConfig.adzType]);
        }

        BaseActivityHelper.onEventByAds(AdEventShow[adzConfig.adzType]);
    }

    protected void reportClick(){

        if(canReportClick){

            // Cleared before sending, so repeated clicks on the same show are reported once.
            canReportClick = false;

            String param=getReportParam()+"&upType=4";//点击广告
            reportSever(param);

            if(adzConfig.adzType==0
                    ||adzConfig.adzType==1
                    ||adzConfig.adzType==2
                    ||adzConfig.adzType==3
                    ||adzConfig.adzType==4){
                BaseActivityHelper.onEvent(ctx, DAUAdzManager.getInstance().appId+"_"+adzConfig.adzId, EventClickType[adzConfig.adzType]);
            }

            BaseActivityHelper.onEventByAds(AdEventClick[adzConfig.adzType]);
        }
    }

    /**
     * Public so that adapters with their own timeout mechanism, such as the interstitial Handler,
     * can send only the server timeout report.
     */
    public void reportTimeOutFail(){

        String param=getReportParam()+"&upType=10";//超时请求
        reportSever(param);
    }

    //广告类型：Banner（0） | 插屏（1） | Splash(2)| 原生（3）| 激励视频（4）
    public String[] EventShowType =
            {
                    "dbtAds_ban_show",
                    "dbtAds_itst_show",
                    "dbtAds_splash_show",
                    "dbtAds_native_show",
                    "dbtAds_video_show"};
    public String[] EventClickType =
            {
                    "dbtAds_ban_click",
                    "dbtAds_itst_click",
                    "dbtAds_splash_click",
                    "dbtAds_native_click",
                    "dbtAds_video_click"};

    /**
     * All six name arrays follow the same adzType order, so a new ad type needs an entry in each
     * of them, or its lookups throw.
     */
    public String[] AdEventRequest =//请求广告
            {
                    "banner_request",
                    "inters_request",
                    "splash_request",
                    "native_request",
                    "video_request"};

    public String[] AdEventRequestSuccess =//请求成功
            {
                    "banner_request_success",
                    "inters_request_success",
                    "splash_request_success",
                    "native_request_success",
                    "video_request_success"};

    public String[] AdEventClick =//点击广告
            {
                    "banner_click",
                    "inters_click",
                    "splash_click",
                    "native_click",
                    "video_click"};



    public String[] AdEventShow =//展示广告
            {
                    "banner_show",
                    "inters_show",
                    "splash_show",
                    "native_show",
                    "video_show"};
}
