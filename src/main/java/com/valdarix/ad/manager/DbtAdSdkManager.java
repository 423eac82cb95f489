/*
 * A single shared facade forwards the game's splash, banner, interstitial and rewarded-video calls
 * to DAUAdzManager. It passes its own fixed listener objects down, and those listeners relay each
 * event to whichever game listener is currently set. init hands DAUAdzManager the classes from
 * AdsClassLoader and hooks activity lifecycle callbacks so every activity resume and pause reaches
 * DAUAdzManager. Shared boolean flags tie the formats together: isInterVideoShow blocks a new
 * interstitial while one or a video is up; isShowBanner and isShowInsert hide the banner behind
 * interstitials on one channel; allowPlayVideo gates showVideo after a video load. Interstitial
 * calls read the context and game name stored by initInterstital.
 */
package com.valdarix.ad.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdarix.common.DBTLogger;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AdsAnalytics;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.AdsUtil;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

@SuppressLint("NewApi")
public class DbtAdSdkManager {
    /**
     * Prefix for the public log lines written by init and onDestory, separate from the debug lines
     * written through Log.
     */
    public static final String PUBLIC_TAG = "DBT_SDK_AD ";
    /**
     * Created by the first getInstance call and reused afterwards, so every flag below is shared
     * by all callers in the process.
     */
    private static DbtAdSdkManager instance;
    private static String TAG = DbtAdSdkManager.class.getSimpleName();

    /**
     * Cleared when a video starts and set when the reward callback arrives; here it is read only
     * by the close log line.
     */
    private boolean isVideoReward = false;
    private boolean isShowBanner = false;
    /**
     * Set by needHighMemory and passed unchanged to DAUAdzManager.showBanner each time the banner
     * is shown.
     */
    private boolean isHighMemorySDK = false;
    private boolean isShowInsert = false;
    /**
     * Becomes true on the first initAds(Context) call and is never reset in this class, so every
     * later call finishes the activity it receives.
     */
    private boolean isAdsManagerInit = false;
    private boolean isInterVideoShow = false;
    /**
     * Cleared by each video load and set again only once the delay reported to changeVideoStatus
     * has passed; while false, showVideo does nothing.
     */
    private boolean allowPlayVideo = true;

    /**
     * Starts as the package name from initInterstital and is replaced by
     * showInterstitalView(String); it keys the analytics events and DAUAdzManager's interstitial
     * checks.
     */
    private String mGameName;

    /**
     * Assigned only in initInterstital; the interstitial checks, analytics and callbacks all use
     * it, so those calls depend on initInterstital having run.
     */
    private Context mContext;


    /**
     * Game-side listeners; any may be null, and every relay checks before forwarding, so events
     * arriving while one is unset are only logged.
     */
    private DAUInterstitialListener mIntersAdsListener;
    private DAUBannerListener mBannerAdsListener;
    private DAUVideoListener mDAUVideoListener;
    private DAUSplashListener mDAUSplashListener;

    /**
     * Builds the instance on first use, taking the class lock only while it is still null.
     */
    public static DbtAdSdkManager getInstance() {
        if (instance == null)
            synchronized (DbtAdSdkManager.class) {
                if (instance == null) {
                    instance = new DbtAdSdkManager();
                }
            }
        return instance;
    }

    /**
     * Prefixes debug lines with the class name so they can be told apart from DAUAdzManager's own
     * output.
     */
    private void Log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * Ad setup comes first, then the lifecycle hooks, which from then on forward every activity
     * pause and resume.
     */
    public void init(Application application) {

        initAds(application);
        registerActivityStates(application);
        DBTLogger.PublicLogI(PUBLIC_TAG, "DBT Ad SDK init");
    }

    public void initAds(Application application) {
        Log(" initAds Application");
        // DAUAdzManager receives the manager and adapter class lists before the application
        // object, in that order.
        DAUAdzManager.getInstance().initManagerClass(AdsClassLoader.getManagerClass());
        DAUAdzManager.getInstance().initAdapterClass(AdsClassLoader.getAdapterClass());
        DAUAdzManager.getInstance().initApplication(application);
    }

    /**
     * Guards against running a second time: the first call only sets the flag, and any later call
     * casts ctx to Activity and finishes it, so ctx must then be an Activity.
     */
    public void initAds(Context ctx) {
        Log(" initAds isAdsManagerInit : " + isAdsManagerInit);
        if (isAdsManagerInit) {
            ((Activity) ctx).finish();
        } else {
            isAdsManagerInit = true;
        }
    }

    public void StarActResume() {
        Log(" StarActResume");
        DAUAdzManager.getInstance().StarActResume();
    }

    public void StarActPause() {
        Log(" StarActPause");
        DAUAdzManager.getInstance().StarActPause();
    }

    /**
     * When no container is given, a full-screen RelativeLayout is added to the activity, so ctx
     * must be an Activity; the splash is requested only if DAUAdzManager allows it.
     */
    public void initSplash(final Context ctx, ViewGroup layoutview) {
        Log(" initSplash");
        if (layoutview == null) {
            layoutview = new RelativeLayout(ctx);
            ((Activity) ctx).addContentView(layoutview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        if (DAUAdzManager.getInstance().canShowSplash()) {
            // The container is copied into a final local so the anonymous listener can pass the
            // same view to removeSplashView on close.
            final ViewGroup viewGroup = layoutview;
            DAUSplashListener splashListener = new DAUSplashListener() {

                @Override
                public void onShowAd() {
                    Log("splash 展示成功");
                    if (mDAUSplashListener != null) {
                        mDAUSplashListener.onShowAd();
                    }

                }

                @Override
                public void onReceiveAdSuccess() {
                    Log("splash 请求成功");
                    if (mDAUSplashListener != null) {
                        mDAUSplashListener.onReceiveAdSuccess();
                    }
                }

                @Override
                public void onReceiveAdFailed(String error) {
                    Log("splash 请求失败" + error);
                    if (mDAUSplashListener != null) {
                        mDAUSplashListener.onReceiveAdFailed(error);
                    }
                }

                @Override
                public void onCloseAd() {
                    Log("splash 点击关闭");
                    // The container is removed before the game is told, then the game listener is
                    // dropped, so later splash events are not forwarded until setSplashListener is
                    // called again.
                    removeSplashView(ctx, viewGroup);
                    if (mDAUSplashListener != null) {
                        mDAUSplashListener.onCloseAd();
                    }
                    mDAUSplashListener = null;
                }

                @Override
                public void onClickAd() {
                    Log("splash 点击跳转");
                    if (mDAUSplashListener != null) {
                        mDAUSplashListener.onClickAd();
                    }
                }
            };

            DAUAdzManager.getInstance().showSplash(viewGroup, ctx, splashListener);
        }
    }

    /**
     * Skipped when the activity is gone or finishing; otherwise the view work is posted to the UI
     * thread, since views may only be changed there. It hides, empties and detaches the container,
     * then tells DAUAdzManager to drop the splash.
     */
    private void removeSplashView(Context ctx, final ViewGroup viewGroup) {
        Log("removeSplashView viewGroup " + viewGroup);
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewGroup != null) {
                        viewGroup.setVisibility(View.GONE);
                        viewGroup.removeAllViews();

                        ViewGroup rootParent = (ViewGroup) viewGroup.getParent();
                        if (rootParent != null) {
                            rootParent.removeView(viewGroup);
                        }
                    }
                    DAUAdzManager.getInstance().removeSplash();
                }
            });
        }

    }

    /**
     * Drops the game listener first so a late callback from the splash being torn down is not
     * passed on.
     */
    public void onDestroySplash() {
        mDAUSplashListener = null;
        DAUAdzManager.getInstance().removeSplash();
    }

    /**
     * The fixed bannerListener is registered, so the game's banner listener can be set before or
     * after this call.
     */
    public void initBanner(Context ctx, ViewGroup container) {
        Log(" initBanner");
        DAUAdzManager.getInstance().initBanner(ctx, bannerListener, container);
    }

    public void needHighMemory(boolean need) {
        isHighMemorySDK = need;
    }

    public void showBannerView() {
        Log("  showBannerView isHighMemorySDK : " + isHighMemorySDK);
        if (DAUAdzManager.getInstance().canShowBanner()) {
            // isShowBanner records that the game wants the banner, until hiddenBannerView. On the
            // matching channel, the banner stays hidden while an interstitial is marked as
            // showing, and is shown again from the interstitial close callback.
            isShowBanner = true;
            if (isOppoProject() && isShowInsert) {
                DAUAdzManager.getInstance().hiddenBanner();
            } else {
                DAUAdzManager.getInstance().showBanner(isHighMemorySDK);
            }
        }
    }

    /**
     * Clearing isShowBanner also stops the interstitial close callback from bringing the banner
     * back.
     */
    public void hiddenBannerView() {
        Log(" hiddenBannerView");
        isShowBanner = false;
        DAUAdzManager.getInstance().hiddenBanner();
    }

    /**
     * Clears the game listener before DAUAdzManager tears the banner down, so no event reaches the
     * game after this call.
     */
    public void destroyBanner() {
        mBannerAdsListener = null;
        DAUAdzManager.getInstance().destroyBanner();
    }

    /**
     * Resets the channel's hide flag and stores the context and package name that the later
     * interstitial calls and callbacks use.
     */
    public void initInterstital(Context ctx) {
        Log(" initInterstital");
        isShowInsert = false;
        mContext = ctx;
        mGameName = UserApp.getAppPkgName(mContext);
        DAUAdzManager.getInstance().initInterstitial(ctx, interstitialListener);
    }

    /**
     * True only when an ad is loaded and DAUAdzManager's check for the current game name also
     * passes.
     */
    public boolean isInterstitialReady() {
        Log(" isInterstitialReady");
        return DAUAdzManager.getInstance().isInterstitialReady() &&
                DAUAdzManager.getInstance().canShowIntertitial(mContext, mGameName);
    }

    /**
     * The name stays in mGameName, so later calls without a name and the callbacks keep using it.
     */
    public void showInterstitalView(String game) {
        mGameName = game;
        showInterstitalView();
    }

    /**
     * Every call logs a request event; a select event follows only when canShowIntertitial passes.
     * If isInterVideoShow is still true, for example less than a second after a video closed, both
     * events are logged but nothing is shown.
     */
    public void showInterstitalView() {
        AdsAnalytics.EventAdsAnalyticsAll(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
        if (DAUAdzManager.getInstance().canShowIntertitial(mContext, mGameName)) {
            AdsAnalytics.EventAdsAnalyticsSelect(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
            Log(" showInterstitalView isVideoShow ： " + isInterVideoShow);
            if (!isInterVideoShow) {
                // On the checked channel, a loaded ad marks an interstitial as showing and hides
                // the banner only if the game had asked for it; onCloseAd restores it.
                if (isOppoProject()) {
                    if (DAUAdzManager.getInstance().isInterstitialReady()) {
                        isShowInsert = true;
                        if (isShowBanner) {
                            DAUAdzManager.getInstance().hiddenBanner();
                        }
                    } else {
                        isShowInsert = false;
                    }

                }
                // Set before showInterstitial, when an ad is loaded to show, so a second call made
                // before the ad reports back is ignored. It is cleared only by setShowInterDelay,
                // about one second after an interstitial or video closes.
                isInterVideoShow = DAUAdzManager.getInstance().isInterstitialReady();
                DAUAdzManager.getInstance().showInterstitial();
            }

        }
    }

    public void destroyInters() {
        mIntersAdsListener = null;
        DAUAdzManager.getInstance().destroyInters();
    }


    /**
     * The fixed videoListener is registered; load events reach the game only through the delay set
     * up in changeVideoStatus.
     */
    public void initVideo(Context ctx) {
        DAUAdzManager.getInstance().initVideo(ctx, videoListener);
    }

    public boolean isVideoReady() {
        return DAUAdzManager.getInstance().isVideoReady();
    }

    /**
     * While allowPlayVideo is false the call is dropped with no callback, so the game should wait
     * for its onVideoAdLoaded before calling.
     */
    public void showVideo() {
        if (allowPlayVideo) {
            DAUAdzManager.getInstance().showVideo();
        }
    }

    private void onPause() {
        Log(" onPause");
        // Passes null instead of an activity; both lifecycle forwards do the same.
        DAUAdzManager.getInstance().pause(null);
    }

    private void onResume() {
        Log(" onResume");
        DAUAdzManager.getInstance().resume(null);
    }

    public void onConfigurationChanged(Context ctx,Configuration newConfig) {
        DAUAdzManager.getInstance().onConfigurationChanged(ctx,newConfig);
    }

    /**
     * The return value is DAUAdzManager's answer on whether it consumed the back press; the caller
     * decides what to do with it.
     */
    public boolean onBackPressed() {
        Log(" onBackPressed");
        return DAUAdzManager.getInstance().onBackPressed();
    }

    /**
     * Registers a status listener on each video load. When it reports a time in seconds, a
     * main-looper task runs after time * 1000 ms, for example 3 gives 3000 ms, then re-enables
     * showVideo and only then reports the load to the game.
     */
    private void changeVideoStatus() {
        DAUAdzManager.getInstance().setVideoStatusListener(new AdsUtil.VideoStatusListener() {
            @Override
            public void onStateChange(int time) {
                DAULogger.LogDByDebug("AdsManager  changeVideoStatus time : " + time);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allowPlayVideo = true;
                        if (mDAUVideoListener != null) {
                            mDAUVideoListener.onVideoAdLoaded();
                        }
                    }
                }, time * 1000);
            }
        });

    }

    /**
     * Keeps interstitials blocked for 1000 ms after a close, using a Handler bound to the calling
     * thread's looper.
     */
    private void setShowInterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isInterVideoShow = false;
            }
        }, 1000);
    }

    /**
     * Compares the channel reported by UserApp with a fixed name; TextUtils.equals treats a null
     * channel as no match.
     */
    private boolean isOppoProject() {
        return TextUtils.equals(UserApp.getUmengChannel(), "oppo");
    }

    /**
     * Forwards teardown only; the flags and listeners held here are left as they are.
     */
    public void onDestory() {
        DBTLogger.PublicLogI(PUBLIC_TAG, "DBT Ad SDK onDestory");
        DAUAdzManager.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log(" onActivityResult : ");
        DAUAdzManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards banner events unchanged and keeps no state of its own.
     */
    DAUBannerListener bannerListener = new DAUBannerListener() {
        @Override
        public void onShowAd() {
            Log(" banner show");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onShowAd();
            }
        }

        @Override
        public void onReceiveAdSuccess() {
            Log(" banner success");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onReceiveAdSuccess();
            }
        }

        @Override
        public void onReceiveAdFailed(String error) {
            Log(" banner fail error " + error);
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onReceiveAdFailed(error);
            }
        }

        @Override
        public void onCloseAd() {
            Log(" banner close");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onCloseAd();
            }
        }

        @Override
        public void onClickAd() {
            Log(" banner click");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onClickAd();
            }
        }
    };

    DAUInterstitialListener interstitialListener = new DAUInterstitialListener() {

        // Marks an ad as showing even when the show was not started by showInterstitalView, and
        // passes the game name to setIntersClose on show as well as on close.
        @Override
        public void onShowAd() {
            Log(" inters onShowAd");
            isInterVideoShow = true;
            AdsAnalytics.EventAdsAnalyticsShow(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
            DAUAdzManager.getInstance().setIntersClose(mGameName);
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onShowAd();
            }
        }

        @Override
        public void onReceiveAdSuccess() {
            Log(" inters 请求成功");
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onReceiveAdSuccess();
            }
        }

        @Override
        public void onReceiveAdFailed(String error) {
            Log(" inters 请求失败 error " + error);
            // A failed request clears the hide flag, so a later showBannerView shows the banner
            // rather than hiding it.
            isShowInsert = false;
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onReceiveAdFailed(error);
            }
        }

        @Override
        public void onCloseAd() {
            Log(" inters 点击关闭");
            isShowInsert = false;
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onCloseAd();
            }
            // isShowInsert was cleared above, so showBannerView takes its show branch, once again
            // gated by canShowBanner, when the game still wants the banner.
            if (isOppoProject() && isShowBanner) {
                showBannerView();
            }
            // isInterVideoShow is not cleared here but one second later, so a show call made right
            // after close is ignored.
            setShowInterDelay();
            DAUAdzManager.getInstance().setIntersClose(mGameName);
        }

        @Override
        public void onClickAd() {
            Log(" inters 点击跳转");
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onClickAd();
            }
        }
    };

    /**
     * Start and close both call setVideoClose, and a started video blocks interstitials in the
     * same way a shown interstitial does.
     */
    DAUVideoListener videoListener = new DAUVideoListener() {
        @Override
        public void onVideoStarted() {
            Log(" onVideoStarted");
            isVideoReward = false;
            isInterVideoShow = true;
            DAUAdzManager.getInstance().setVideoClose();
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoStarted();
            }
        }

        @Override
        public void onVideoRewarded(String reward) {
            Log(" onVideoRewarded");
            isVideoReward = true;
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoRewarded(reward);
            }
        }

        @Override
        public void onVideoCompleted() {
            Log(" onVideoCompleted");
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoCompleted();
            }
        }

        @Override
        public void onVideoAdLoaded() {
            Log(" onVideoAdLoaded");
            // The load is held back from the game: showVideo stays blocked and the game hears of
            // the load only after the delay from changeVideoStatus.
            allowPlayVideo = false;
            changeVideoStatus();
        }

        @Override
        public void onVideoAdFailedToLoad(String error) {
            Log(" onVideoAdFailedToLoad");
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad(error);
            }
        }

        @Override
        public void onVideoAdClosed() {
            Log(" onVideoAdClosed isVideoReward : " + isVideoReward);
            // Same one-second window as an interstitial close before showInterstitalView accepts a
            // new show.
            setShowInterDelay();
            DAUAdzManager.getInstance().setVideoClose();
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdClosed();
            }
        }
    };

    /**
     * These setters can be called at any time because the relays read the fields on each event;
     * passing null stops forwarding.
     */
    public void setBannerListener(DAUBannerListener adsListener) {
        mBannerAdsListener = adsListener;
    }

    public void setIntersListener(DAUInterstitialListener dauIntersListener) {
        this.mIntersAdsListener = dauIntersListener;
    }

    public void setVideoListener(DAUVideoListener dauVideoListener) {
        this.mDAUVideoListener = dauVideoListener;
    }

    public void setSplashListener(DAUSplashListener dauSplashListener) {
        this.mDAUSplashListener = dauSplashListener;
    }

    /**
     * Only resume and pause are used. On each activity pause, NumUtil's data is saved before
     * DAUAdzManager is paused.
     */
    private void registerActivityStates(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                NumUtil.getInstance().PutData();
                onPause();

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });
    }

}
