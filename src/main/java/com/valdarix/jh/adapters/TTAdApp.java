/*
 * Holds one shared instance and, at app start, initializes the ad SDK via TTAdManagerHolder with
 * an app id from the loaded ad zone configs. initApp walks each zone in DAUAdzManager's adzConfigs
 * and, within each, its platform list in order. It stops at the first platform whose id is in the
 * fixed set, so the map's iteration order decides which zone supplies the id.
 */
package com.valdarix.jh.adapters;

import android.app.Application;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.util.List;
import java.util.Map;

public class TTAdApp extends DAUAdsApp {

	private static TTAdApp instance = null;

	private static String TAG = TTAdApp.class.getSimpleName();

	/**
	 * 获取TTAdApp的单例
	 */
	public static TTAdApp getInstance() {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check keeps two threads from both creating one.
		if (instance == null) {
			synchronized (TTAdApp.class) {
				if (instance == null) {
					instance = new TTAdApp();
				}
			}
		}
		return instance;
	}

	@Override
	public void initApp(Application context) {

		DAULogger.LogD(TAG + " initApp");

		Map<String, DAUAdzBaseConfig> map = DAUAdzManager.getInstance().adzConfigs;
		if (map == null) {
			return;
		}
		// A null config or empty platform list skips only that entry.
		for (String key : map.keySet()) {
			DAUAdzBaseConfig config = map.get(key);
			if (config == null) {
				continue;
			}
			List<DAUAdPlatDistribConfig> plats = config.adPlatDistribConfigs;
			if (plats == null || plats.size() < 1) {
				continue;
			}
			boolean isbreak = false;
			for (int i = 0; i < plats.size(); i++) {
				DAUAdPlatDistribConfig plat = plats.get(i);
				// 找到第一个穿山甲平台的配置，用其appid初始化SDK
				if (plat.platId == 635
						|| plat.platId == 650
						|| plat.platId == 681
						|| plat.platId == 649
						|| plat.platId == 716) {
					// adIdVals must hold at least two comma-separated parts because ids[1] is
					// read; only ids[0] is passed to the SDK.
					String adidVals = plat.adIdVals;
					String[] ids = adidVals.split(",");
					String appid = ids[0];
					String pid = ids[1];
					DAULogger.LogDByDebug(TAG + " initApp appid : " + appid);
					TTAdManagerHolder.getInstance().initSDK(context, appid);
					// isbreak carries the inner break out to the outer loop, so the SDK is
					// initialized at most once per call.
					isbreak = true;
					break;
				}
			}
			if (isbreak) {
				break;
			}
		}
	}
}
