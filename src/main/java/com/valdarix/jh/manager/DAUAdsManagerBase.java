/*
 * Lists what a per-network ad manager must serve: application setup and config refresh, activity
 * lifecycle, banner, interstitial, splash and rewarded video slots, native requests and activity
 * results.
 */
package com.valdarix.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;

import java.util.Map;

/**
 * One ad network's manager, chosen per zone by its jhType; DAUAdzManager hands every call to it.
 */
public abstract class DAUAdsManagerBase {

    public abstract void initApplication(Application application);

    public abstract void reSetConfig(Map<String, DAUAdzBaseConfig> adzConfigs);

    public abstract void resume(Context context);

    public abstract void pause(Context context);

    public abstract void stop(Context context);

    /**
     * In DAUAdsManagerDBT, StarActResume and StarActPause reach only the splash controller. resume
     * and pause reach the banner, interstitial and video controllers.
     */
    public abstract void StarActResume();

    public abstract void StarActPause();

    public abstract void onConfigurationChanged(Context context, Configuration newConfig);

    /**
     * DAUAdsManagerDBT returns the banner controller's answer, or false when no banner is set up.
     */
    public abstract boolean onBackPressed();

    public abstract void initBanner(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup bannerView);

    /**
     * DAUAdsManagerDBT passes isHighMemorySDK unchanged to the banner controller's show.
     */
    public abstract void showBanner(boolean isHighMemorySDK);

    public abstract void hiddenBanner();

    public abstract void destroyBanner();

    public abstract void initInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener listener);

    /**
     * In DAUAdsManagerDBT this rebuilds the slot from the last init arguments. It does nothing
     * before initInterstitial.
     */
    public abstract void loadInterstitial();

    public abstract void showInterstitial();

    public abstract boolean isInterstitialReady();

    public abstract void destroyInters();

    /**
     * Splash has no init step: the container, config, context and listener arrive with each show.
     */
    public abstract void showSplash(ViewGroup adContainer, DAUSplashConfig config, Context context, DAUSplashListener listener);

    public abstract void removeSplash();

    public abstract void initVideo(DAUVideoConfig config, Context context, DAUVideoListener listener);

    public abstract void loadVideo();

    public abstract void showVideo();

    public abstract boolean isVideoReady();

    public abstract void reportVideoRequest();

    public abstract void reportVideoBack();

    /**
     * count is the number of ads asked for. DAUAdsManagerDBT only logs it before failing the
     * request.
     */
    public abstract void requestNativeAds(DAUNativeConfig config, int count, Context context, DAUNativeListener listener);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
}
