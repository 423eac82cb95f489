/*
 * Routes ad requests from the app to one of up to three ad-network managers, held in a map keyed
 * by manager name. Startup order matters: initManagerClass must fill that map, then
 * initApplication loads the local config, starts a Volley-backed network config sync and
 * initializes each registered manager. Each init method for banner, interstitial, splash or video
 * finds the first config of its ad type. It picks a manager by that config's adzUnionType and
 * keeps it in a per-format field, which the later show, load and destroy calls forward to.
 * Lifecycle calls fan out to every registered manager, and a network config change reloads the
 * config, pushes it to the managers, then reloads video and interstitial.
 */
package com.valdarix.jh.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valdarix.jh.config.DAUAdmobChildConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.configmanager.DAUNetConfig;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.manager.DAUAdsManagerBase;
import com.valdarix.jh.utils.AdsUtil;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 基础定义，所以管理是单例
 */
public class DAUAdzManager {
	/**
	 * Keys into mManagerMap; every fan-out looks these three up in the same fixed order: DBT,
	 * Admob, GDT.
	 */
	static final String ADMOB_MANAGER  = "DAUAdsManagerAdmob";
    static final String DBT_MANAGER    = "DAUAdsManagerDBT";
	static final String GDT_MANAGER    = "DAUAdsManagerGDT";

	/**
	 * Created lazily by getInstance and set back to null by onDestroy, so the next getInstance
	 * builds a fresh object with empty maps and default fields.
	 */
	static DAUAdzManager instance;

	/**
	 * Each is set by its init method and read by the matching forwarding methods, which all check
	 * for null, so calling show or load before init does nothing.
	 */
	DAUAdsManagerBase bannerManger       = null;
	DAUAdsManagerBase intersManger       = null;
	DAUAdsManagerBase splashManger       = null;
	DAUAdsManagerBase videoManger        = null;

    public String appId = "";
    /**
     * DAUConstant.getParam compares this with "1" to decide whether extra device fields are
     * appended to reports.
     */
    public String adsUpMoreDtl = "0";
    public String cfgVer = "";
 	/**
 	 * DAUConstant appends this to the app channel when it builds the chnl report field.
 	 */
 	public String chanl_TestAB = "";

	/**
	 * Lookups by ad type scan the values, so the keys play no part in matching; loadLocalConfig
	 * replaces the whole map rather than merging into it.
	 */
	public Map<String,DAUAdzBaseConfig> adzConfigs = new HashMap<String ,DAUAdzBaseConfig>();
	public Map<String,DAUAdmobChildConfig> admobChildConfigs = new HashMap<String ,DAUAdmobChildConfig>();

	/**
	 * These start empty; the init methods replace them with shallow copies, so later changes to
	 * the caller's map are not seen, though manager objects and class lists are shared.
	 */
	private HashMap<String, DAUAdsManagerBase> mManagerMap;
	private HashMap<String, List<Class<?>>> mAdapterMap;
	
	/**
	 * Created by startSynNetConfig; onDestroy tears it down and sets it to null.
	 */
	DAUNetConfig mDAUNetConfig;
	
	public DAUAdzManager(){
		mManagerMap = new HashMap<String, DAUAdsManagerBase>();
		mAdapterMap = new HashMap<String, List<Class<?>>>();
	}
	
	public static DAUAdzManager getInstance(){
		if(instance == null){
			synchronized (DAUAdzManager.class){
				if(instance == null){
					instance =  new DAUAdzManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * This must run before initApplication, or getAdsManagerAdapter finds nothing and every init
	 * and lifecycle call is skipped.
	 */
	public void initManagerClass(HashMap<String, DAUAdsManagerBase> managerMap){
		mManagerMap = (HashMap<String, DAUAdsManagerBase>)managerMap.clone();
	}
	
	public void initAdapterClass(HashMap<String, List<Class<?>>> adapterMap){
		mAdapterMap = (HashMap<String, List<Class<?>>>)adapterMap.clone();
	}
	
	/**
	 * Returns the internal copy itself, so a caller that edits it changes what this object sees.
	 */
	public HashMap<String, List<Class<?>>> getAdapterClass(){
		return mAdapterMap;
	}

	/**
	 * Loading local config first means adzConfigs is non-null before any lookup; the network sync
	 * may replace it later through its change listener.
	 */
	public void initApplication(Application context){
		loadLocalConfig(context);
		startSynNetConfig(context);
        startSynNumUtil(context);

		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.initApplication(context);
		}
		manager = getAdsManagerAdapter(ADMOB_MANAGER);
		if(manager != null){
			manager.initApplication(context);
		}
		manager = getAdsManagerAdapter(GDT_MANAGER);
		if(manager != null){
			manager.initApplication(context);
		}

	}

    private void startSynNumUtil(Application context) {
        NumUtil.getInstance().initUtil(context);
    }

    /**
     * Runs at startup and again on every network config change; a null from the loader becomes an
     * empty map, so the lookup methods never iterate null.
     */
    void loadLocalConfig(Context context){
		adzConfigs = DAULocalConfig.getInstance().loadConfig(context);
		DAULogger.LogDForConfig("loadLocalConfig adzConfigs : "+adzConfigs);
	    if(adzConfigs == null){
            DAULogger.LogDForConfig("没有配置本地配置文件");
			adzConfigs = new HashMap<String ,DAUAdzBaseConfig>();
		}
	}

	void startSynNetConfig(final Context context){
		// Both the queue and DAUNetConfig get the application context, so neither holds on to an
		// Activity.
		RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		mDAUNetConfig = new DAUNetConfig(context.getApplicationContext() , requestQueue);
		mDAUNetConfig.ReqRotaConfig();
		mDAUNetConfig.setConfigChangeListener(new DAUNetConfig.ConfigChangeListener() {
            @Override
            public void onConfigChange() {
                // The same load as at start, so a null from the loader becomes an empty map.
                loadLocalConfig(context);
                DAULogger.LogDForConfig("onConfigChange adzConfigs : " + adzConfigs);
                reSetConfig();
                // Reloading after reSetConfig lets video and interstitial load with the new
                // config; banner and splash are not reloaded here.
                loadVideo();
                loadInterstitial();
            }

            // Managers that are not registered are skipped.
            private void reSetConfig() {
                DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
                if(manager != null){
                    manager.reSetConfig(adzConfigs);
                }
                manager = getAdsManagerAdapter(ADMOB_MANAGER);
                if(manager != null){
                    manager.reSetConfig(adzConfigs);
                }
                manager = getAdsManagerAdapter(GDT_MANAGER);
                if(manager != null){
                    manager.reSetConfig(adzConfigs);
                }
            }
        });
	}

    public void stopSynNetConfig(){};
	
	/**
	 * Registered managers are not told about the teardown. Because instance becomes null, the next
	 * getInstance has an empty manager map, so initManagerClass and initApplication must run
	 * again.
	 */
	public void onDestroy() {
        NumUtil.getInstance().clear();
		if(adzConfigs != null){
			adzConfigs.clear();
		}
		if(mDAUNetConfig != null){
			mDAUNetConfig.onDestroy();
			mDAUNetConfig = null;
		}
		instance = null;
	}
	
	/**
	 * Returns null both when the key is absent and when it maps to null.
	 */
	public DAUAdsManagerBase getAdsManagerAdapter(String adapterClassName){
		if(mManagerMap == null || !mManagerMap.containsKey(adapterClassName)){
			return null;
		}
		
		return mManagerMap.get(adapterClassName);
	}

	public void resume(Context context) {
		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.resume(context);
		}
		manager = getAdsManagerAdapter(ADMOB_MANAGER);
		if(manager != null){
			manager.resume(context);
		}
		manager = getAdsManagerAdapter(GDT_MANAGER);
		if(manager != null){
			manager.resume(context);
		}
	}
	
	public void StarActResume(){
		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.StarActResume();
		}
	}
	
	public void StarActPause(){
		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.StarActPause();
		}
	}

	public void pause(Context context) {
		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.pause(context);
		}
		manager = getAdsManagerAdapter(ADMOB_MANAGER);
		if(manager != null){
			manager.pause(context);
		}
		manager = getAdsManagerAdapter(GDT_MANAGER);
		if(manager != null){
			manager.pause(context);
		}
	}

	public void stop(Context context) {
        stopSynNetConfig();
		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.stop(context);
		}
		manager = getAdsManagerAdapter(ADMOB_MANAGER);
		if(manager != null){
			manager.stop(context);
		}
		manager = getAdsManagerAdapter(GDT_MANAGER);
		if(manager != null){
			manager.stop(context);
		}
	}
	
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.onConfigurationChanged(context, newConfig);
		}
		manager = getAdsManagerAdapter(ADMOB_MANAGER);
		if(manager != null){
			manager.onConfigurationChanged(context, newConfig);
		}
		manager = getAdsManagerAdapter(GDT_MANAGER);
		if(manager != null){
			manager.onConfigurationChanged(context, newConfig);
		}
	}

	/**
	 * Every manager is told, but their results are ignored and false is always returned, so
	 * callers treat the back press as not consumed.
	 */
	public boolean onBackPressed() {
		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.onBackPressed();
		}
		manager = getAdsManagerAdapter(ADMOB_MANAGER);
		if(manager != null){
			manager.onBackPressed();
		}
		manager = getAdsManagerAdapter(GDT_MANAGER);
		if(manager != null){
			manager.onBackPressed();
		}
		return false;
	}

	// 0: DBT, 1: Admob, 2: GDT
	private DAUAdsManagerBase getAdsManager(int loadingSourceType) {
		// Maps a config's adzUnionType to a manager: for example, 1 picks the Admob manager. Any
		// value other than 0, 1 or 2, or a manager that is not registered, yields null, and the
		// caller then skips its init.
		DAUAdsManagerBase manager = null;
		switch (loadingSourceType) {
		case 0:
			manager = getAdsManagerAdapter(DAUAdzManager.DBT_MANAGER);
			break;

		case 1:
			manager = getAdsManagerAdapter(DAUAdzManager.ADMOB_MANAGER);
			break;

		case 2:
			manager = getAdsManagerAdapter(DAUAdzManager.GDT_MANAGER);
			break;
		}
		return manager;
	}

	/**
	 * Returns the first match found while iterating a HashMap, so if several configs share a type,
	 * which one wins does not follow insertion order. Reads through getInstance(), not this.
	 */
	public DAUAdzBaseConfig getConfig(int adzType) {
		DAUAdzBaseConfig adzConfig=null;
		Iterator<DAUAdzBaseConfig> iterator = getInstance().adzConfigs.values().iterator();
		while (iterator.hasNext()) {
			adzConfig = iterator.next();
			if(adzType == adzConfig.adzType){
				return adzConfig;
			}
		}
		return null;
	}

	/**
	 * Matches adsCode as a substring of adzCode: "home" matches an adzCode of "native_home". The
	 * first such config found is returned.
	 */
	public DAUAdzBaseConfig getNativeConfig(int adzType,String adsCode) {
		Iterator<DAUAdzBaseConfig> iterator = getInstance().adzConfigs.values().iterator();
		while (iterator.hasNext()) {
			DAUAdzBaseConfig adzConfig = iterator.next();
			if(adzType == adzConfig.adzType && (adzConfig.adzCode.contains(adsCode))){
				return adzConfig;
			}
		}
		return null;
	}

	/**
	 * homeinters chooses between interstitial variants of the same type; an entry of the right
	 * type that is not a DAUInterstitialConfig is skipped rather than cast.
	 */
	public DAUInterstitialConfig getIntersConfig(int adzType,int homeinters) {
		Iterator<DAUAdzBaseConfig> iterator = getInstance().adzConfigs.values().iterator();
		while (iterator.hasNext()) {
			DAUAdzBaseConfig adzConfig = iterator.next();
			if(adzType == adzConfig.adzType && adzConfig instanceof DAUInterstitialConfig){
				DAUInterstitialConfig intersConfig = (DAUInterstitialConfig)adzConfig;
				if(intersConfig.homeinters==homeinters){
					return intersConfig;
				}
			}
		}
		return null;
	}

	public void initBanner(Context context,DAUBannerListener listener,ViewGroup mBannerView){
		DAUBannerConfig adzConfig = (DAUBannerConfig)getConfig(DAULocalConfig.ADS_TYPE_BANNER);
		DAULogger.LogDByDebug("initBanner adzConfig : "+adzConfig);
		// With no banner config, bannerManger keeps its previous value, so later show and hide
		// calls still reach the old manager. With a config whose union type maps to no manager,
		// bannerManger becomes null.
		if(adzConfig != null ){
			bannerManger = getAdsManager(adzConfig.adzUnionType);
			DAULogger.LogDByDebug(" bannerManger ： "+ bannerManger);
			if(bannerManger!= null ){
				bannerManger.initBanner(adzConfig,context, listener,mBannerView);
			}
		} else{
			DAULogger.LogDByDebug("服务器没有配置banner");
		}
	}

	public void showBanner(boolean isHighMemorySDK){
		DAULogger.LogDByDebug(" isHighMemorySDK : "+ isHighMemorySDK );
		if(bannerManger != null){
			bannerManger.showBanner(isHighMemorySDK);
		}
	}

	public void  hiddenBanner(){
		if(bannerManger!= null){
			bannerManger.hiddenBanner();
		}
	}

	public void  destroyBanner(){
		if(bannerManger!= null){
			bannerManger.destroyBanner();
		}
	}

	public void initInterstitial(Context context,DAUInterstitialListener listener){
		// Only the interstitial variant with homeinters 0 is set up here.
		DAUInterstitialConfig adzConfig = getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
		DAULogger.LogDByDebug("initInterstitial adzConfig : "+adzConfig);
		if(adzConfig != null ){
			intersManger = getAdsManager(adzConfig.adzUnionType);
			if(intersManger!= null){
				DAULogger.LogDByDebug("服务器配置了 inters");
				intersManger.initInterstitial(adzConfig, context, listener);
			}
		}
	}

	/**
	 * Called only from the config-change listener, to reload with the new config.
	 */
	private void loadInterstitial() {
		if(intersManger!= null){
			intersManger.loadInterstitial();
		}
	}

	public void showInterstitial() {
		if(intersManger!= null){
			intersManger.showInterstitial();
		}
	}

	public boolean isInterstitialReady(){
		if(intersManger!= null){
			return intersManger.isInterstitialReady();
		}
		return false;
	}

	public void destroyInters() {
		if(intersManger!= null){
			intersManger.destroyInters();
		}
	}

	// splash
	public void showSplash(ViewGroup adContainer,Context context,DAUSplashListener listener) {
		showSplashDelay(adContainer, context, listener);
	}

	/**
	 * A missing splash config is reported through onReceiveAdFailed, unlike banner and video. A
	 * config whose union type maps to no manager produces no callback at all.
	 */
	private void showSplashDelay(ViewGroup adContainer,Context context,DAUSplashListener listener){
		DAUSplashConfig adzConfig = (DAUSplashConfig)getConfig(DAULocalConfig.ADS_TYPE_SPLASH);
		DAULogger.LogDByDebug("showSplashDelay adzConfig : "+adzConfig);
		if(adzConfig != null ){
			splashManger = getAdsManager(adzConfig.adzUnionType);
			if(splashManger != null){
				splashManger.showSplash(adContainer,adzConfig,context,listener);
			}
		}else{
			DAULogger.LogDByDebug("服务器没有配置 splash");
			if(listener != null){
				listener.onReceiveAdFailed("服务器没有配置 splash");
			}
		}
	}

	public void removeSplash() {
		if(splashManger != null){
			splashManger.removeSplash();
		}
	}

	public void initVideo(Context context,DAUVideoListener listener) {
		DAUVideoConfig adzConfig = (DAUVideoConfig)getConfig(DAULocalConfig.ADS_TYPE_VIDEO);
		DAULogger.LogDByDebug("initVideo adzConfig : "+adzConfig);
		if(adzConfig != null ){
			videoManger = getAdsManager(adzConfig.adzUnionType);
			if(videoManger != null){
				videoManger.initVideo(adzConfig,context,listener);
			}
		} else{
			DAULogger.LogDByDebug("服务器没有配置 video");
		}
	}

	public void loadVideo(){
		if(videoManger != null){
			videoManger.loadVideo();
		}
	}

	public void showVideo(){
		if(videoManger != null){
			videoManger.showVideo();
		}
	}

	public boolean isVideoReady(){
		if(videoManger != null){
			return videoManger.isVideoReady();
		}
		return false;
	}

	public void setVideoRequest(){
		if(videoManger != null){
			videoManger.reportVideoRequest();
		}
	}

	public void setVideoBack(){
		if(videoManger != null){
			videoManger.reportVideoBack();
		}
	}


	/**
	 * The config and manager are looked up afresh on each request and no field keeps them, so this
	 * class has no show or destroy for native ads.
	 */
	public void requestNativeAds(String adsCode,int count,Context context,DAUNativeListener listener){
		DAUNativeConfig adzConfig = (DAUNativeConfig)getNativeConfig(DAULocalConfig.ADS_TYPE_NATIVE, adsCode);
		DAULogger.LogDByDebug("requestNativeAds adzConfig : "+adzConfig);
		if(adzConfig != null ){
			DAUAdsManagerBase manager = getAdsManager(adzConfig.adzUnionType);
			if(manager != null){
				manager.requestNativeAds(adzConfig,count, context,listener);
			}
		}else{
			DAULogger.LogDByDebug("服务器没有配置 : "+adsCode);
		}
	}



	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		DAUAdsManagerBase manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null){
			manager.onActivityResult(requestCode, resultCode, intent);
		}
		manager = getAdsManagerAdapter(ADMOB_MANAGER);
		if(manager != null){
			manager.onActivityResult(requestCode, resultCode, intent);
		}
		manager = getAdsManagerAdapter(GDT_MANAGER);
		if(manager != null){
			manager.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * These can-show and close methods hand straight to AdsUtil, which holds that state; this
	 * class keeps none of it.
	 */
	public boolean canShowSplash(){
		return AdsUtil.getInstance().canShowSplash();
	}

	public boolean canShowBanner(){
		return AdsUtil.getInstance().canShowBanner();
	}

	public boolean canShowIntertitial(Context mContext,String gameTag){
		return AdsUtil.getInstance().canShowIntertitial(mContext, gameTag);
	}

	public void setVideoStatusListener(AdsUtil.VideoStatusListener listener){
		AdsUtil.getInstance().setVideoStatusListener(listener);
	}

	public boolean canShowNative(Context mContext){
		return AdsUtil.getInstance().canShowNative(mContext);
	}

	public void setIntersClose(String gameTag){
		AdsUtil.getInstance().setIntersClose(gameTag);
	}

	public void setVideoClose(){
		AdsUtil.getInstance().setVideoClose();
	}

	public void setNativeClose(){
		AdsUtil.getInstance().setNativeClose();
	}
}
