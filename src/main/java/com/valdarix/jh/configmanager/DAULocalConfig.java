/*
 * Turns ad-zone configuration JSON into per-zone config objects keyed by zone key, and records
 * app-level values and a map of virtual-id child configs on the shared DAUAdzManager singleton.
 * loadConfig fetches the config text from DAUConfigFileManger and hands it to jsonBeanToConfig.
 * That method builds a type-specific config per zone, copies the common fields, orders platform
 * entries by priority and registers each usable virtual id. Zones whose key contains "_A" or "_Z"
 * are kept apart and then merged by checkConfigAB according to the channel id from UserApp.
 */
package com.valdarix.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdmobChildConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.config.bean.AdzConfig;
import com.valdarix.jh.config.bean.Adzs;
import com.valdarix.jh.config.bean.IdsInfo;
import com.valdarix.jh.config.bean.VirIds;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DAULocalConfig {
	private static final String CHANL_TESTA = "_testa";
	private static final String CHANL_TESTB = "_testb";
	private static final String TEST_A = "_A";
	private static final String TEST_Z = "_Z";
	/**
	 * Zone-type codes compared against each zone's getZoneType value to pick the config subclass.
	 */
	public static int ADS_TYPE_BANNER = 0;
	public static int ADS_TYPE_INTERS = 1;
	public static int ADS_TYPE_SPLASH = 2;
	public static int ADS_TYPE_NATIVE = 3;
	public static int ADS_TYPE_VIDEO = 4;
	private static DAULocalConfig instance = null;
	private DAULocalConfig() {
		super();
	}

	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two threads
	 * that both passed the first check from each creating one.
	 */
	public static DAULocalConfig getInstance() {
		if (instance == null) {
			synchronized (DAULocalConfig.class) {
				if (instance == null) {
					instance = new DAULocalConfig();
				}
			}
		}
		return instance;
	}
	
	public Map<String, DAUAdzBaseConfig> loadConfig(Context ctx) {
		// The result is null when the stored text is empty or cannot be turned into a config with
		// an app id.
		String config = DAUConfigFileManger.getInstance().getConfigContant(ctx);
		return jsonBeanToConfig(config);
	}

	/**
	 * Returns null for null or empty text, JSON that Gson cannot parse, or a parsed config without
	 * an app id; otherwise it writes to DAUAdzManager before returning the merged zone map.
	 */
	public Map<String, DAUAdzBaseConfig> jsonBeanToConfig(String config) {
		if (config == null || config.length() == 0) {
			return null;
		}
		Map<String, DAUAdzBaseConfig> abConfigs = new HashMap<String, DAUAdzBaseConfig>();
		Map<String, DAUAdzBaseConfig> adzConfigs = new HashMap<String, DAUAdzBaseConfig>();
		Gson gson = new Gson();
		AdzConfig adzConfig = null;
		try {
			adzConfig = gson.fromJson(config, AdzConfig.class);
		} catch (Exception e) {
			// The parse failure is only logged, so adzConfig stays null and the next check returns
			// null.
			DAULogger.LogDForConfig("Exception e : " + config);
		}
		if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
			return null;
		}
		// App-level values are set before any zone is read, so they are updated even if the config
		// lists no zones.
		DAUAdzManager.getInstance().appId = adzConfig.getAppId();
		DAULogger.LogDForConfig("jsonBeanToConfig adzConfig.getAppId() : " + adzConfig.getAppId());
		DAUAdzManager.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
		DAULogger.LogDForConfig("jsonBeanToConfig adzConfig.getCfgVer() : " + adzConfig.getCfgVer());
		DAUAdzManager.getInstance().cfgVer = adzConfig.getCfgVer();
		DAULogger.LogDForConfig("jsonBeanToConfig adzConfig.getCountry() : " + adzConfig.getCountry());
		// Cleared only after the app-id check passes, so a rejected config leaves the previous
		// child configs in place.
		DAUAdzManager.getInstance().admobChildConfigs.clear();
		DAUAdzBaseConfig adzBaseConfig;
		if (adzConfig.getAdzs() != null) {
			for (Adzs adzs : adzConfig.getAdzs()) {
				int adsType = adzs.getZoneType();
				if (ADS_TYPE_BANNER == adsType) { // banner
					adzBaseConfig = new DAUBannerConfig();
					((DAUBannerConfig)adzBaseConfig).closeBtn = adzs.getCloseBtn();
					((DAUBannerConfig)adzBaseConfig).banRefreshTime = adzs.getBanRefreshTime();
					((DAUBannerConfig)adzBaseConfig).banCloseTime = adzs.getBanCloseTime();
				}else if(ADS_TYPE_INTERS == adsType){ // inters
					adzBaseConfig = new DAUInterstitialConfig();
					// Any zone key holding the digit 2 or 3 marks a home interstitial, for example
					// "inters_3" gives homeinters 1.
					if (adzs.getZkey().contains("2") || adzs.getZkey().contains("3")) {
						((DAUInterstitialConfig)adzBaseConfig).homeinters = 1;
					}
				}else if(ADS_TYPE_SPLASH == adsType){ // splash
					adzBaseConfig = new DAUSplashConfig();
					((DAUSplashConfig)adzBaseConfig).skipBtn = adzs.getSplaClickSkip();
					((DAUSplashConfig)adzBaseConfig).showMaxTime = adzs.getSplaMaxShowTm();
				}else if(ADS_TYPE_NATIVE == adsType){ // native
					adzBaseConfig = new DAUNativeConfig();
				}else if(ADS_TYPE_VIDEO == adsType){ // video
					adzBaseConfig = new DAUVideoConfig();
					((DAUVideoConfig)adzBaseConfig).closeBtn = adzs.getCloseBtn();
				}else {
					// Unknown zone types still get a base config and are added to the result under
					// their key.
					adzBaseConfig = new DAUAdzBaseConfig();
				}
				adzBaseConfig.adzType = adzs.getZoneType();
				adzBaseConfig.adzCode = adzs.getZkey();
				adzBaseConfig.adzId = adzs.getAdzId();
				adzBaseConfig.adzUnionType = adzs.getJhType();
				adzBaseConfig.adzUnionIdVals = adzs.getJhId();
				adzBaseConfig.adzRefreshVer = adzs.getAdzVer();
				adzBaseConfig.adSize = adzs.getZoneSize();
				adzBaseConfig.acceptType = adzs.getAcceptType();
				adzBaseConfig.skipOutTime = adzs.getRotaTimeout();
				adzBaseConfig.reqOutTime = adzs.getReqTimeout();
				adzBaseConfig.spaceTime = adzs.getSpaceTime();
				adzBaseConfig.delayTime = adzs.getDelayTime();
				adzBaseConfig.admobPlatVirIds = adzs.getVirIds();
				if (adzBaseConfig.admobPlatVirIds != null) {
					for (VirIds virIds : adzBaseConfig.admobPlatVirIds) {
						// Virtual ids whose location id is null, or empty once spaces are removed,
						// are skipped.
						String viridKey = getLocationId(virIds.getVirId());
						if (viridKey != null) {
							viridKey = viridKey.replaceAll(" ", "");
						}
						if (TextUtils.isEmpty(viridKey)) {
							continue;
						}
						DAUAdmobChildConfig admobChildConfig = new DAUAdmobChildConfig();
						admobChildConfig.adzId = adzBaseConfig.adzId;
						admobChildConfig.adzType = adzBaseConfig.adzType;
						admobChildConfig.adzUnionType = adzBaseConfig.adzUnionType;
						admobChildConfig.platformId = virIds.getPlatformId();
						// Zone-level virtual ids get the fixed parent platform 108, unlike
						// platform-level ones, which take their owning platform's id.
						admobChildConfig.pPlatId = 108;
						// Platform 647, or any id from 64700 to 64799 since integer division by
						// 100 gives 647, gets the zone type appended: key "abc" in a type 1 zone
						// becomes "abc1", so the same id used by zones of different types yields
						// separate entries.
						if (virIds.getPlatformId() == 647
								|| virIds.getPlatformId() / 100 == 647) {
							viridKey += adzBaseConfig.adzType;
						}
						// An existing entry under the same key is replaced, so the last zone or
						// platform read wins.
						DAUAdzManager.getInstance().admobChildConfigs.put(viridKey, admobChildConfig);
					}
				}
				List<DAUAdPlatDistribConfig> idsInfoList = new ArrayList<DAUAdPlatDistribConfig>();
				if (adzs.getIdsInfo() != null) {
					// Priorities 1 to 29 are scanned in order, and every entry is checked for each
					// one, so the list ends up sorted by priority with ties kept in input order;
					// entries with a priority outside that range are dropped.
					for (int m = 1; m < 30; m++) {
						for (IdsInfo idsInfos : adzs.getIdsInfo()) {
							if (idsInfos.getPriority() == m) {
								DAUAdPlatDistribConfig adPlatDistribConfig = new DAUAdPlatDistribConfig();
								adPlatDistribConfig.platId = idsInfos.getPlatformId();
								adPlatDistribConfig.adIdVals = idsInfos.getIdVals();
								adPlatDistribConfig.priority = idsInfos.getPriority();
								adPlatDistribConfig.percent = idsInfos.getPercent();
								adPlatDistribConfig.reqInter = idsInfos.getReqInter();
								adPlatDistribConfig.banShowTime = idsInfos.getBanShowTime();
								adPlatDistribConfig.timesLimit = idsInfos.getTimesLimit();
								adPlatDistribConfig.clsbtnPosition = idsInfos.getClsBtnPosition();
								adPlatDistribConfig.clsbtnSize = idsInfos.getClsBtnSize();
								adPlatDistribConfig.ensure = idsInfos.getEnsure();
								adPlatDistribConfig.maxReqFailTimes = idsInfos.getMaxReqFailTimes();
								adPlatDistribConfig.retryTimes = idsInfos.getRetryTimes();
								adPlatDistribConfig.admobPlatVirIds = idsInfos.getVirIds();
								idsInfoList.add(adPlatDistribConfig);
								if (adPlatDistribConfig.admobPlatVirIds != null) {
									for (VirIds virIds : adPlatDistribConfig.admobPlatVirIds) {
										String viridKey = getLocationId(virIds.getVirId());
										if (viridKey != null) {
											viridKey = viridKey.replaceAll(" ", "");
										}
										if (TextUtils.isEmpty(viridKey)) {
											continue;
										}
										DAUAdmobChildConfig admobChildConfig = new DAUAdmobChildConfig();
										admobChildConfig.adzId = adzBaseConfig.adzId;
										admobChildConfig.adzType = adzBaseConfig.adzType;
										admobChildConfig.adzUnionType = adzBaseConfig.adzUnionType;
										admobChildConfig.platformId = virIds.getPlatformId();
										// Here the parent platform is the platform entry that
										// lists this virtual id.
										admobChildConfig.pPlatId = adPlatDistribConfig.platId;
										if (virIds.getPlatformId() == 647
												|| virIds.getPlatformId() / 100 == 647) {
											viridKey += adzBaseConfig.adzType;
										}
										DAUAdzManager.getInstance().admobChildConfigs.put(viridKey, admobChildConfig);
									}
								}
							}
						}
					}
				}
				// Stays an empty list when the zone has no platform entries.
				adzBaseConfig.adPlatDistribConfigs = idsInfoList;
				// A key holding "_A" or "_Z" is an A/B variant; a later zone with the same key
				// overwrites an earlier one in either map.
				if(adzs.getZkey().contains(TEST_A) || adzs.getZkey().contains(TEST_Z)) {
					abConfigs.put(adzs.getZkey(), adzBaseConfig);
				} else {
					adzConfigs.put(adzs.getZkey(), adzBaseConfig);
				}
				
			}
		}
		DAULogger.LogDForConfig("获取默认配置到本地 DAUAdzManager.getInstance().admobChildConfigs :" + DAUAdzManager.getInstance().admobChildConfigs);
		return checkConfigAB(adzConfigs, abConfigs);
	}
	
	/**
	 * Channel 0 selects "_A" variants with suffix "_testa" and channel 1 selects "_Z" with
	 * "_testb"; any other channel returns the default zones unchanged and clears chanl_TestAB.
	 */
	private Map<String, DAUAdzBaseConfig> checkConfigAB(Map<String, DAUAdzBaseConfig> adzConfigs, Map<String, DAUAdzBaseConfig> abConfigs) {
		boolean containsAB = false;
		int abChannel = UserApp.getAdChannelId();
		DAULogger.LogDForConfig("checkConfigAB abChannel :" + abChannel);
		String abTest = "";
		String chanl_test = "";
		switch (abChannel) {
		case 0:
			abTest = TEST_A;
			chanl_test = CHANL_TESTA;
			break;
		case 1:
			abTest = TEST_Z;
			chanl_test = CHANL_TESTB;
			break;
		default:
			break;
		}
		if (TextUtils.isEmpty(abTest)) {
			DAULogger.LogDForConfig("获取默认渠道配置 adzConfigs :" + adzConfigs);
			DAUAdzManager.getInstance().chanl_TestAB = "";
			return adzConfigs; 
		}
		Iterator<Map.Entry<String, DAUAdzBaseConfig>> iterator = abConfigs.entrySet().iterator();
	    while (iterator.hasNext()) {
	    	Map.Entry<String, DAUAdzBaseConfig> next = iterator.next();
            String key = next.getKey();
            DAUAdzBaseConfig value = next.getValue();
            // For "banner_A" on channel 0, split gives "banner", so the default "banner" is
            // removed and "banner_A" is added in its place; variants for the other channel are
            // never added.
            if (key.contains(abTest)) {
            	DAULogger.LogDForConfig("checkConfigAB key :" + key);
            	String[] zCode = key.split(abTest);
            	DAULogger.LogDForConfig("checkConfigAB zCode :" + zCode);
            	adzConfigs.remove(zCode[0]);
            	adzConfigs.put(key, value);
            	containsAB = true;
            }
        }
		DAULogger.LogDForConfig("checkConfigAB containsAB :" + containsAB);
		// The channel suffix is recorded only if at least one variant replaced a default zone.
		if (containsAB) {
			DAUAdzManager.getInstance().chanl_TestAB = chanl_test;
		} else {
			DAUAdzManager.getInstance().chanl_TestAB = "";
		}
		DAULogger.LogDForConfig("获取AZ渠道配置 adzConfigs :" + adzConfigs);
		return adzConfigs;
	}
	
	/**
	 * Null or empty input gives null and input without a comma is returned whole. With a comma,
	 * the first part is used unless a second part exists that is neither empty nor "1", in which
	 * case its text before the first "/" is used: "u1,1" gives "u1", "u1,p2/q" gives "p2".
	 */
	private String getLocationId(String virId) {
		String viridKey = null;
		if (TextUtils.isEmpty(virId)) {
			viridKey = null;
		} else {
			if (virId.contains(",")) {
				String[] ids = virId.split(",");
				// A lone "," splits into an empty array, giving "", which callers skip.
				if (ids == null || ids.length == 0) {
					viridKey = "";
				} else {
					viridKey = ids[0];
					if (ids.length >= 2) {
						String pid = ids[1];
						if (!TextUtils.isEmpty(pid) && !TextUtils.equals(pid, "1")) {
							String[] pids = pid.split("/");
							viridKey = pids[0];
						}
					}
				}
			} else {
				viridKey = virId;
			}
		}
		return viridKey;
	}
}
