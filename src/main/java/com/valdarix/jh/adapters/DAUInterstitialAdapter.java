/*
 * Base class for interstitial adapters. It preloads an ad, tracks load state in mInterState, and
 * reports through DAUInterstitialCoreListener and the shared reports. startloadInter asks NumUtil
 * whether the platform may still request, calls startRequestAd, and arms a Handler timeout that
 * marks the state as failed and sends the timeout report. Success and failure cancel that timeout;
 * success allows one show report, and show, success and click counts are recorded per platform.
 * Closing the ad resets the state and loads again at once, and stopLoad blocks further loads.
 */
package com.valdarix.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

public abstract class DAUInterstitialAdapter extends DAUAdsAdapter  {
    
	/**
	 * The three values that mInterState takes.
	 */
	public static int STATE_START = 0;		//开始加载插屏
    public static int STATE_SUCCESS = 1;	//加载成功
    public static int STATE_FAIL = 2;		//加载失败

	protected DAUInterstitialCoreListener coreListener;	//插屏具体动作监听器
	
    protected int mInterState = STATE_START;	//状态

	public DAUInterstitialAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener ) {
		super();
		this.ctx = ctx;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
		
		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, and the timeout runnable runs on that thread.
		mHandler= new Handler();
		// The config timeout is in seconds; for example, 3.5 becomes 3500 ms.
		mReqOutTime = new Double(adzConfig.reqOutTime*1000d).intValue();
		DAULogger.LogDByDebug("DAUInterstitialAdapter mReqOutTime : "+mReqOutTime);
		
		// The default of 5 stays unless the platform config gives a positive value.
		if(adPlatConfig.retryTimes>0)
			mRetryTimes = adPlatConfig.retryTimes;
		if(adPlatConfig.reqInter>0)
			mReqInter = adPlatConfig.reqInter;
		
		mStopLoad = false;
	}
	
	public int getAdPlatId(){
		return adPlatConfig.platId;
	}
		
	/**
	 * Sort key: (priority + percent) * 100, plus platId / 1000000 to separate platforms that are
	 * otherwise equal. For example, priority 2, percent 0.3 and platId 108 give 230.000108.
	 */
	public double getAdPriorityPercent(){
		//优先级 + 比率 + 平台
		return ((adPlatConfig.priority+adPlatConfig.percent)*100)+(adPlatConfig.platId/1000000d);
	}
		
	public int getAdPriority(){
		return adPlatConfig.priority;
	}
		
	public double getAdPercent(){
		return adPlatConfig.percent;
	}
		
	public void onResume() {}
    public void onPause() {}
    
    public void startloadInter(){  	
    	DAULogger.LogDByDebug("DAUInterstitialAdapter startloadInter");
    	
    	// Once stopLoad has run, no further load starts.
    	if (mStopLoad) {
			return ;
		}
   	
    	// Reset before the request, so a success or failure reported synchronously inside
    	// startRequestAd is visible to the check below.
    	mInterState = STATE_START;
    	
        if (canRequstAd()) {
            
           if(startRequestAd()){
            	
            	// The timeout is armed only while the request is still pending; a synchronous
            	// result skips it.
            	if(mInterState == STATE_START){
					mHandler.postDelayed(TimeDownRunnable,mReqOutTime);
				}
            	
            	 reportRequestAd();
            	 // Event 0 records a request.
            	 setNumCount(0);
           }else {
        	   return ;
			}
        }
    }
    
    @Override
    public boolean handle(int reqCount) {
    	return false;
    }
    
    //状态
    private boolean canReportShow = false;
    private double mReqInter = 5;
    //加载重试次数 num
    private double mRetryTimes = 5;
    private int mReqOutTime;
    
    private boolean canRequstAd(){
    	
    	return NumUtil.getInstance().canReqMaxNum(adPlatConfig,DAUConstant.ADS_TYPE_INTERS);
    }
 
    private void setNumCount(int event){
    	
    	// The count key is "1_<platId>_<event>", for example "1_108_2" for a show on platform 108.
    	// Events 0, 1 and 3 are counted only when timesLimit is set to something other than
    	// "0,0,0,0", while shows (event 2) are always counted, and getShowNumPercent reads them.
    	if(event==2||!(null==adPlatConfig.timesLimit||adPlatConfig.timesLimit.equals("0,0,0,0")))
    		NumUtil.getInstance().setNumCount("1_"+adPlatConfig.platId+"_"+event);
	}
    
    public Double getShowNumPercent(){
        DAULogger.LogDByDebug("adPlatConfig.percent : "+adPlatConfig.percent);
    	return (NumUtil.getInstance().getNumCount("1_"+adPlatConfig.platId+"_"+2)/adPlatConfig.percent);
    }
    
    private Handler mHandler;
    private Runnable TimeDownRunnable = new Runnable() {

		@Override
		public void run() {
			DAULogger.LogDByDebug("TimeDownRunnable run inter");
			// Only marks the load as failed and sends the report; the listener is not told, so
			// callers poll isLoadFaile. A late success still sets the state to SUCCESS.
			mInterState = STATE_FAIL;
			
			reportTimeOutFail();
		}
	};
	
	private boolean mStopLoad = false;
    
	 public boolean isLoadFaile(){
	    	
	    	return mInterState == STATE_FAIL;
	    }
	    
	 public boolean reLoadByConfigChang(){
			
			return false;
		}
	 
	 public void stopLoad(){
			
			mStopLoad = true;
			// Removing with a null token clears every pending callback on this handler, including
			// the timeout.
			mHandler.removeCallbacksAndMessages(null);
			
		}
	 
	/*android.app.Activity.onActivityResult**/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	public abstract void startShowAd();
	public abstract boolean isLoaded();
	public abstract boolean startRequestAd();
	
	public abstract void onFinishClearCache();
	
	@Override
	public void finish() {
		
		onFinishClearCache();
        this.coreListener = null;	
	}
	
	@Override
	public void notifyRequestAdFail(String error) {
		
		mInterState = STATE_FAIL;
		
		mHandler.removeCallbacks(TimeDownRunnable);
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + error);
		
		if(null != coreListener){
        	coreListener.onReceiveAdFailed(this, error);
        }	
		
	}

	@Override
	public void notifyRequestAdSuccess() {
		
		mInterState = STATE_SUCCESS;
		
		mHandler.removeCallbacks(TimeDownRunnable);
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
		if(null != coreListener){
        	coreListener.onReceiveAdSuccess(this);
        }
		
		//上报请求成功-----------
		reportRequestAdSuccess();
		
		// Allows exactly one show report for this load.
		canReportShow = true;
		
		//设置展示
		setNumCount(1);
		
	}

	@Override
	public void notifyShowAd() {
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyShowAd");
		
		//设置展示
		setNumCount(2);
		
		// Only the first show after each successful load is reported and passed to the listener.
		if(canReportShow){
			
			canReportShow = false;
			
			//上报展示------------------
			reportShowAd();
			
			if(null != coreListener){
				coreListener.onShowAd(this);
	        }
		}
	}

	@Override
	public void notifyClickAd() {
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
		
		//上报点击------------------
		reportClickAd();
		
		if(null != coreListener){
        	coreListener.onClickAd(this);
        }
		
		//设置点击
		setNumCount(3);
	}
	
	public void notifyCloseAd() {
		
		// The reload below still honours stopLoad and the NumUtil request limit.
		mInterState = STATE_START;
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
		
		if(null != coreListener){
        	coreListener.onCloseAd(this);
        }
		
		startloadInter();
	}

	public void onShowDelay(){
		
	}
	
}
