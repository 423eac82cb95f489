/*
 * Base class for banner adapters. It places a network's banner view in a container, times each
 * request, and relays results to DAUBannerCoreListener while sending the shared reports. handle
 * arms the timeout and calls startRequestAd; it reports the request, or stops the timer and
 * returns false when the subclass cannot start one. Subclasses then call notifyRequestAdSuccess or
 * notifyRequestAdFail, addAdView (which triggers notifyShowAd), notifyClickAd and notifyCloseAd.
 * After the timeout fires, success, failure, show and addAdView are ignored, while click and close
 * still pass.
 */
package com.valdarix.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;

public abstract class DAUBannerAdapter extends DAUAdsAdapter {

	public boolean showCloseBtn = true;
	protected ViewGroup rootView;												//显示banner的容器
	protected DAUBannerCoreListener coreListener;										//banner具体动作监听器
	
	public DAUBannerAdapter(ViewGroup viewGroup,Context ctx, DAUBannerConfig adzConfig,  DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
		super();
		this.ctx = ctx;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.rootView = viewGroup;
		this.coreListener = coreListener;
	}
	
	public void hideCloseBtn(){
		showCloseBtn = false;
	}
	
	public boolean isHighMemoryBanner(){
		return false;
	}
	/**
	 * 获取刷新时间
	 */
	public int getBannerRefreshTime() {
        // Config values are seconds and are scaled to milliseconds. banRefreshTime 2.5 gives 2500,
        // while a positive banShowTime overrides it after its fraction is dropped, so 15.7 gives
        // 15000.
        int refreshTime = new Double(((DAUBannerConfig)adzConfig).banRefreshTime*1000d).intValue();
		
		if(adPlatConfig.banShowTime>0)
			refreshTime = ((int)(adPlatConfig.banShowTime)) * 1000;
		return refreshTime;
	}
	
	/**
	 * 获取失败重试时间
	 */
	public int getBannerFailTime() {
		// Unlike the refresh time, this ignores the platform's banShowTime.
		return new Double(((DAUBannerConfig)adzConfig).banRefreshTime*1000d).intValue();
	}
	
	/**
	 * 获取关闭时间
	 */
	public int getBannerCloseTime() {
		int clsTime = new Double(((DAUBannerConfig)adzConfig).banCloseTime*1000d).intValue();
		DAULogger.LogDByDebug("getBannerCloseTime clsTime : "+clsTime);
		return clsTime;
	}
	
	public abstract boolean startRequestAd();
	public abstract void onPause();
	public abstract void onResume();
	public abstract void onFinishClearCache();
	
	/**
	 * Centres the view at its own size and removes earlier children first, so the container holds
	 * only one banner at a time.
	 */
	public void addAdView(View adView){

		// A view that arrives after the timeout is dropped and no show is reported.
		if (isTimeOut) {
			DAULogger.LogDByDebug("\u8bf7\u6c42\u8d85\u65f6 \u820d\u5f03 \u4e0d\u52a0\u8f7d");
			return;
        }
		
		if(adView == null) {
        	DAULogger.LogDByDebug(getClass().getSimpleName()+"addAdView adView is null");
        	return;
        }
        
        if(rootView == null) {
        	DAULogger.LogDByDebug(getClass().getSimpleName()+"addAdView rootView is null");
        	return;
        }
        
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootView.removeAllViews();
        rootView.addView(adView,vlp);

        // The show is reported only once the view is actually in the container.
        notifyShowAd();
	}
	
	@Override
	public boolean handle(int reqCount) {

			//计时器 处理超时操作
			startTimer();

			//开始请求广告
			if(startRequestAd()){

				//上报请求广告
				reportRequestAd();
			}
			else{
				//请求广告失败 关闭计时器
				stopTimer();
				return false;
			}

		// True means a request was started, not that an ad loaded; the outcome arrives through the
		// notify methods.
		return true;
	}

	@Override
	public void finish() {
		
		onFinishClearCache();
        // After finish, later callbacks reach no listener but still send their reports.
        this.coreListener = null;
        
	}

	@Override
	public void notifyRequestAdFail(String error) {
		if(isTimeOut){
			return ;
		}
		DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + error);

		// The timer is stopped first, so a timeout cannot follow this failure.
		stopTimer();
		
		reportRequestAdFail();
        
        if(null != coreListener){
        	coreListener.onReceiveAdFailed(this, error);
        }
		
	}

	@Override
	public void notifyRequestAdSuccess() {
		if(isTimeOut){
			return ;
		}
		DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
		
		stopTimer();
		
		//上报请求成功-----------
		reportRequestAdSuccess();
		
		if (null != coreListener) {
			coreListener.onReceiveAdSuccess(this);
		}
	}

	@Override
	public void notifyShowAd() {
		
		if(isTimeOut){
			return ;
		}
		DAULogger.LogD(getClass().getSimpleName()+" notifyShowAd");
		
		//上报展示------------------
		reportShowAd();
		
		if(null != coreListener){
        	coreListener.onShowAd(this);
        }
	}

	@Override
	public void notifyClickAd() {	
		
		// Not guarded by isTimeOut; the canReportClick check in reportClickAd still limits reports
		// to one per show.
		DAULogger.LogD(getClass().getSimpleName()+" notifyClickAd");
		
		//上报点击------------------
		reportClickAd();
		
		if(null != coreListener){
    		coreListener.onClickAd(this);
        }
	}
	
	public void notifyCloseAd() {	
		
		DAULogger.LogD(getClass().getSimpleName()+" notifyCloseAd");
		
		if(null != coreListener){
    		coreListener.onCloseAd(this);
        }
	}
	
}
