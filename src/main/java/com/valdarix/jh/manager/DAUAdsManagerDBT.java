/*
 * Serves its zones by keeping at most one controller per ad type. A controller is created on init
 * or showSplash and dropped on destroy or remove. The interstitial and video init arguments are
 * kept, so loadInterstitial and loadVideo can rebuild those slots, and reSetConfig can swap the
 * config they reuse. Resume, pause and activity results go to whichever slots exist. StarActResume
 * and StarActPause go to the splash, configuration changes to the interstitial, and back presses
 * to the banner. Native requests fail at once.
 */
package com.valdarix.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdarix.jh.adapters.DAUAdsApp;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.controllers.DAUBannerController;
import com.valdarix.jh.controllers.DAUInterstitialController;
import com.valdarix.jh.controllers.DAUSplashController;
import com.valdarix.jh.controllers.DAUVideoController;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.utils.DAULogger;

import java.util.Map;

/**
 * The manager of the zones with jhType 0: one controller per ad type, each driving the adapters
 * that AdsClassLoader registered for it.
 */
public class DAUAdsManagerDBT extends DAUAdsManagerBase {

    /**
     * Each controller is null until its init or showSplash, and null again after its destroy or
     * removeSplash. Every use below checks for null first.
     */
    private DAUBannerController bannerController;
    private DAUInterstitialController intersController;
    private DAUSplashController splashController;
    private DAUVideoController videoController;

    /**
     * Set only by initBanner and read by each showBanner; destroyBanner leaves it in place.
     */
    private ViewGroup bannerContainer;
    /**
     * The last init arguments of the interstitial slot. destroyInters leaves them in place, and
     * loadInterstitial reuses them.
     */
    private DAUInterstitialConfig intersConfig;
    private Context intersContext;
    private DAUInterstitialListener intersListener;
    /**
     * The same for the video slot, reused by loadVideo.
     */
    private DAUVideoConfig videoConfig;
    private Context videoContext;
    private DAUVideoListener videoListener;

    private void log(String msg) {
        DAULogger.LogDByDebug("DAUAdsManagerDBT " + msg);
    }

    @Override
    public void initApplication(Application application) {
        log("initApplication");
        DAUAdsApp.getInstance().initApplication(application);
    }

    /**
     * Takes the new config of the interstitial and video zones in use; loadInterstitial and
     * loadVideo then rebuild their slot with it. Banner and splash get theirs at their next init.
     */
    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> adzConfigs) {
        if (adzConfigs == null) {
            return;
        }
        // instanceof is false for a missing entry or one of another type, so the old config stays.
        // For example, a map without the current interstitial zone code leaves intersConfig
        // unchanged, and so does a call made before any init.
        if (intersConfig != null && adzConfigs.get(intersConfig.adzCode) instanceof DAUInterstitialConfig) {
            intersConfig = (DAUInterstitialConfig) adzConfigs.get(intersConfig.adzCode);
        }
        if (videoConfig != null && adzConfigs.get(videoConfig.adzCode) instanceof DAUVideoConfig) {
            videoConfig = (DAUVideoConfig) adzConfigs.get(videoConfig.adzCode);
        }
    }

    @Override
    public void resume(Context context) {
        DAUAdsApp.getInstance().resume(context);
        if (bannerController != null) {
            bannerController.resume();
        }
        if (intersController != null) {
            intersController.resume();
        }
        if (videoController != null) {
            videoController.resume();
        }
    }

    @Override
    public void pause(Context context) {
        // Unlike resume, DAUAdsApp is not told here.
        if (bannerController != null) {
            bannerController.pause();
        }
        if (intersController != null) {
            intersController.pause();
        }
        if (videoController != null) {
            videoController.pause();
        }
    }

    /**
     * Nothing to do: pause has already stopped the banner refresh.
     */
    @Override
    public void stop(Context context) {
    }

    @Override
    public void StarActResume() {
        if (splashController != null) {
            splashController.resume();
        }
    }

    @Override
    public void StarActPause() {
        if (splashController != null) {
            splashController.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // newConfig is not read. Each interstitial adapter decides for itself whether to reload.
        if (intersController != null) {
            intersController.onConfigurationChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (bannerController != null) {
            return bannerController.onBackPressed();
        }
        return false;
    }

    @Override
    public void initBanner(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup bannerView) {
        log("initBanner");
        // The previous banner controller is destroyed first. The new one is only built here, and
        // nothing shows until showBanner.
        destroyBanner();
        bannerContainer = bannerView;
        bannerController = new DAUBannerController(config, context, listener);
    }

    /**
     * Each show builds a new banner view inside the container given to initBanner.
     */
    @Override
    public void showBanner(boolean isHighMemorySDK) {
        log("showBanner");
        if (bannerController == null) {
            return;
        }
        bannerController.show(isHighMemorySDK);
        // Nothing is added when there is no container or when the controller produced no view.
        if (bannerContainer != null && bannerController.getAdView() != null) {
            // The width fills the container and the height wraps the banner.
            bannerContainer.addView(bannerController.getAdView(), new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Takes the banner view out of the container and stops its requests until the next show.
     */
    @Override
    public void hiddenBanner() {
        log("hiddenBanner");
        if (bannerController != null) {
            bannerController.close();
        }
    }

    @Override
    public void destroyBanner() {
        if (bannerController != null) {
            bannerController.destroy();
            bannerController = null;
        }
    }

    @Override
    public void initInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener listener) {
        log("initInterstitial");
        intersConfig = config;
        intersContext = context;
        intersListener = listener;
        // The arguments are stored before the old controller is destroyed, so they survive
        // destroyInters. The new controller starts loading right away.
        destroyInters();
        intersController = new DAUInterstitialController(config, context, listener);
        intersController.load();
    }

    @Override
    public void loadInterstitial() {
        if (intersController != null) {
            // Example: after initInterstitial and then reSetConfig, this call builds a fresh
            // controller from the new config and the kept context and listener. Before any init,
            // or after destroyInters, it does nothing.
            initInterstitial(intersConfig, intersContext, intersListener);
        }
    }

    @Override
    public void showInterstitial() {
        if (intersController != null) {
            // Shows the first loaded adapter in zone order. With none loaded, nothing happens and
            // no callback fires.
            intersController.show();
        }
    }

    @Override
    public boolean isInterstitialReady() {
        // Short-circuits, so a missing controller reads as not ready.
        return intersController != null && intersController.isLoaded();
    }

    @Override
    public void destroyInters() {
        if (intersController != null) {
            intersController.destroy();
            intersController = null;
        }
    }

    @Override
    public void showSplash(ViewGroup adContainer, DAUSplashConfig config, Context context, DAUSplashListener listener) {
        log("showSplash");
        // Any earlier splash is closed first, so only one is held at a time. The new one starts
        // requesting at once.
        removeSplash();
        splashController = new DAUSplashController(adContainer, config, context, listener);
        splashController.show();
    }

    @Override
    public void removeSplash() {
        if (splashController != null) {
            splashController.close();
            splashController = null;
        }
    }

    @Override
    public void initVideo(DAUVideoConfig config, Context context, DAUVideoListener listener) {
        log("initVideo");
        videoConfig = config;
        videoContext = context;
        videoListener = listener;
        // The same release as destroyInters, done inline.
        if (videoController != null) {
            videoController.destroy();
        }
        videoController = new DAUVideoController(config, context, listener);
        videoController.load();
    }

    @Override
    public void loadVideo() {
        if (videoController != null) {
            // Rebuilds from the kept arguments, so it picks up a config swapped in by reSetConfig.
            // It does nothing before initVideo.
            initVideo(videoConfig, videoContext, videoListener);
        }
    }

    @Override
    public void showVideo() {
        if (videoController != null) {
            videoController.show();
        }
    }

    @Override
    public boolean isVideoReady() {
        return videoController != null && videoController.isLoaded();
    }

    /**
     * The DBT platforms take no report of the game's own video button, so these are only logged.
     */
    @Override
    public void reportVideoRequest() {
        log("reportVideoRequest");
    }

    @Override
    public void reportVideoBack() {
        log("reportVideoBack");
    }

    /**
     * No adapter here serves native ads, so every request ends at once in the listener's failure.
     */
    @Override
    public void requestNativeAds(DAUNativeConfig config, int count, Context context, DAUNativeListener listener) {
        // config must not be null, because its adzCode is read for the log before anything else. A
        // null listener leaves the call as a log line only.
        log("requestNativeAds adzCode : " + config.adzCode + " count : " + count);
        if (listener != null) {
            listener.onRequestNativeAdsFail("没有可用的原生广告平台 : " + config.adzCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The banner and splash controllers do not receive activity results.
        if (intersController != null) {
            intersController.onActivityResult(requestCode, resultCode, intent);
        }
        if (videoController != null) {
            videoController.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
