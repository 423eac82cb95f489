/*
 * Creates the network-specific DAUAdsApp subclasses listed under the "app" key of DAUAdzManager's
 * adapter classes, runs their application-level setup, and forwards activity resume to them. The
 * singleton drives this. initApplication builds each subclass through its no-argument constructor,
 * calls its initApp(Application), stores it, and then calls its initAppPlatID once for each
 * distinct platform id found in the ad-slot configs. The base initApp, initAppPlatID and onResume
 * do nothing. A class that fails to build or initialise is logged and skipped, and the remaining
 * classes still load.
 */
package com.valdarix.jh.adapters;

import android.app.Application;
import android.content.Context;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DAUAdsApp {
	
	private static String TAG = "DAUAdsApp";
			
	/**
	 * Filled only on the singleton; the subclass instances created by reflection keep their own
	 * list empty.
	 */
	private List<DAUAdsApp> mDAUAdsAppList = new ArrayList<DAUAdsApp>();
	
	static DAUAdsApp instance;
	public  static DAUAdsApp getInstance(){
		if(instance==null){
			synchronized (DAUAdsApp.class) {
				if(instance==null)
					instance=new DAUAdsApp();
			}
		}
		
		return instance;
	}
	
	public void initApplication(Application application){
		// A null or empty list means there is nothing to set up, and initialisation ends here.
		List<Class<?>> apps = DAUAdzManager.getInstance().getAdapterClass().get("app");
		
		DAULogger.LogDByDebug(TAG+" initAppComplete apps : "+apps);
		
		if (apps == null || apps.size()<1)
    		return ;
		
		Class<?>[] paramtype={};
		for (int i = 0; i < apps.size(); i++) {
			
			try {
				
				// Each listed class needs a public no-argument constructor; otherwise the
				// NoSuchMethodException is caught and logged below.
				Constructor<?> con = apps.get(i).getConstructor(paramtype);
				// A listed class that is not a DAUAdsApp subclass throws ClassCastException here,
				// which the same catch handles.
				DAUAdsApp app =  (DAUAdsApp)con.newInstance();
				app.initApp(application);
				
				// Stored only after initApp succeeds, so resume reaches only apps whose general
				// setup completed.
				mDAUAdsAppList.add(app);
				
				//初始化渠道APPID
				initApp(application,app);
				
			} catch (Exception e) {
				DAULogger.LogDByDebug(TAG+" initAppComplete Exception e : "+e.getMessage());
			}
		}
	}
	
	/**渠道未开发渠道APP 需要统一初始化*/
	public void initApp(Application application){
		
	}
	
	/**渠道未开发渠道APPID 需要单独初始化*/
	private void initApp(Application application, DAUAdsApp app){
        Map<String, DAUAdzBaseConfig> adzConfigs = DAUAdzManager.getInstance().adzConfigs;
        if(adzConfigs == null)
            return;

		// Tracks the platform ids already passed to this app. For example, if slots list platforms
		// [3,5] and [5,7], initAppPlatID runs for 3, 5 and 7, each with the config where the id
		// first appears.
		ArrayList<Integer> platIdList = new ArrayList<Integer>();

		Iterator<Map.Entry<String, DAUAdzBaseConfig>> it = adzConfigs.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, DAUAdzBaseConfig> entry = it.next();
			DAUAdzBaseConfig adzConfig = entry.getValue();
			if(adzConfig == null)
				continue;
			
			List<DAUAdPlatDistribConfig> adPlatDistribConfigs = adzConfig.adPlatDistribConfigs;

			if (adPlatDistribConfigs == null || adPlatDistribConfigs.size()<1)
				continue;
			
			for(int i=0;i<adPlatDistribConfigs.size();i++){
				DAUAdPlatDistribConfig config = adPlatDistribConfigs.get(i);
				if(platIdList.contains(config.platId))
					continue;
				
				platIdList.add(config.platId);
				
				app.initAppPlatID(application, config);
			}
		}
	}
	
	public void initAppPlatID(Application application, DAUAdPlatDistribConfig config){
		
	}
	
	/**
	 * Forwards resume to the stored subclass instances, not to this instance's own onResume.
	 */
	public void resume(Context ctx){
		if(mDAUAdsAppList!=null&&mDAUAdsAppList.size()>0)
			for(int i=0;i<mDAUAdsAppList.size();i++)
				mDAUAdsAppList.get(i).onResume(ctx);
	}
	
	public void onResume(Context ctx){
		
	}
	
	interface onInitListener{
		
		public void onInitSucceed();
	}
}
