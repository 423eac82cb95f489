package com.valdarix.ad.manager;

import com.valdarix.jh.manager.DAUAdsManagerBase;
import com.valdarix.jh.manager.DAUAdsManagerDBT;
import com.valdarix.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The managers and adapters that DAUAdzManager works with. Adapters are loaded by name, so one
 * whose ad SDK is left out of a build is skipped; within a type the first adapter that serves a
 * platform is used.
 */
public class AdsClassLoader {

    /**
     * Every name below is prefixed with this package.
     */
    private static final String ADAPTER_PACKAGE = "com.valdarix.jh.adapters.";

    private static final String[] APP_CLASSES = {"TTAdApp"};

    /**
     * Order matters in each array: an earlier adapter wins over a later one for the same platform,
     * so moving an entry changes which adapter serves it.
     */
    private static final String[] BANNER_CLASSES = {
            "DBTApiBannerAdapter",
            "TTAdBannerAdapter",
            "TTAdNativeBannerAdapter"};

    private static final String[] INTERS_CLASSES = {
            "DBTApiInterstitialAdapter",
            "DBTApiVideoIntersAdapter",
            "TTAdInterstitialAdapter",
            "TTAdExpressInterstitialAdapter",
            "TTAdNativeInterstitialAdapter",
            "TTAdNativeInterstitialWithVideoAdapter",
            "TTAdFSVideoAdapter"};

    private static final String[] SPLASH_CLASSES = {
            "DBTApiSplashAdapter",
            "TTAdSplashAdapter"};

    private static final String[] VIDEO_CLASSES = {
            "DBTApiVideoAdapter",
            "TTAdVideoAdapter",
            "TTAdExpressVideoAdapter"};

    /**
     * Keyed by the names DAUAdzManager looks the managers up by.
     */
    public static HashMap<String, DAUAdsManagerBase> getManagerClass() {
        // Each call builds a new map with a new manager.
        HashMap<String, DAUAdsManagerBase> managerMap = new HashMap<String, DAUAdsManagerBase>();
        managerMap.put("DAUAdsManagerDBT", new DAUAdsManagerDBT());
        return managerMap;
    }

    /**
     * Keyed "app" for the platform initialisers that DAUAdsApp starts, and "banner", "inters",
     * "splash", "video" for the adapters of each controller.
     */
    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        HashMap<String, List<Class<?>>> adapterMap = new HashMap<String, List<Class<?>>>();
        adapterMap.put("app", loadClasses(APP_CLASSES));
        adapterMap.put("banner", loadClasses(BANNER_CLASSES));
        adapterMap.put("inters", loadClasses(INTERS_CLASSES));
        adapterMap.put("splash", loadClasses(SPLASH_CLASSES));
        adapterMap.put("video", loadClasses(VIDEO_CLASSES));
        return adapterMap;
    }

    /**
     * Names that fail to load are logged and left out. The list keeps the array's order, may be
     * shorter than the array, and is empty when none load.
     */
    private static List<Class<?>> loadClasses(String[] classNames) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (String className : classNames) {
            try {
                classes.add(Class.forName(ADAPTER_PACKAGE + className));
            } catch (Throwable e) {
                DAULogger.LogDByDebug("AdsClassLoader 没有 " + className + " : " + e);
            }
        }
        return classes;
    }
}
