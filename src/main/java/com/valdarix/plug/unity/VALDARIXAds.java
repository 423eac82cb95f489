/*
 * Connects one ad SDK to the Unity side and handles four formats: splash, banner, interstitial and
 * rewarded video. initAds, or one of the init methods on its own, builds each SDK ad object with a
 * listener, and the listener turns SDK events into small JSON strings made by getJsonString and
 * passed to the matching static callback on VALDARIXPlug. The show, hide, play and destroy methods
 * work on the objects the init methods stored. The banner and interstitial methods do not check
 * for null, so their init method must run first. Video reward state is kept between listener
 * events in one shared flag.
 */
package com.valdarix.plug.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

import com.valdarix.ad.DbtBannerAd;
import com.valdarix.ad.DbtInterstitialAd;
import com.valdarix.ad.DbtSplashAd;
import com.valdarix.ad.DbtVideoAd;
import com.valdarix.ad.listener.DbtBannerListener;
import com.valdarix.ad.listener.DbtIntersListener;
import com.valdarix.ad.listener.DbtSplashListener;
import com.valdarix.ad.listener.DbtVideoListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Singleton bridge between the ad SDK and the Unity side; every ad event is forwarded to
 * VALDARIXPlug as a JSON string such as {"code":0}.
 */
public class VALDARIXAds {
    private static String TAG = VALDARIXAds.class.getSimpleName();
    /**
     * Created lazily by getInstance, and that one object is then used for every later call.
     */
    private static VALDARIXAds instance = null;
    private static Object lock = new Object();

    private DbtInterstitialAd mInterstitialAd;
    private DbtBannerAd mBannerAd;
    private DbtVideoAd mVideoAd;
    private DbtSplashAd mSplashAd;

    /**
     * The inner container the banner SDK draws into; it is kept so showBanner can give it new
     * layout params each time.
     */
    private RelativeLayout bannerLayout;
    /**
     * Reward state for one playback: the start event resets it, the reward event sets it, and the
     * close event reads it to choose the result code.
     */
    private boolean videoRewarded = false;

    /**
     * Double-checked creation: the first caller builds the instance inside the lock, and later
     * callers return the stored one.
     */
    public static VALDARIXAds getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new VALDARIXAds();
                }
            }
        }
        return instance;
    }

    /**
     * Each flag turns on one format by itself, and the formats are set up in the order splash,
     * banner, interstitial, video. A format that is not set up leaves its field null.
     */
    public void initAds(Activity act, boolean splash, boolean banner, boolean inters, boolean video) {
        if(splash) {
            initSplash(act);
        }
        if(banner) {
            initBanner(act);
        }

        if(inters) {
            initInters(act);
        }

        if(video) {
            initVideoAds(act);
        }

    }

    public void initSplash(Activity activity) {
        // Show, close and click send {"code":0} to Unity. A load failure only logs and destroys
        // the splash, so Unity gets no splash callback in that case.
        DbtSplashListener listener = new DbtSplashListener() {
            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onSplashShowCallback(getJsonString(hashMap));
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String errMsg) {
                Log.d(TAG, "onReceiveAdFailed errMsg : " + errMsg);
                destroySplash();
            }

            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                // The splash is destroyed before Unity hears of the close, so the SDK object is
                // released whatever the callback does.
                destroySplash();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onSplashCloseCallback(getJsonString(hashMap));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onSplashClickCallback(getJsonString(hashMap));
            }
        };
        mSplashAd = new DbtSplashAd(activity, null, listener);
    }

    /**
     * Does nothing when initSplash never ran, because the field is still null.
     */
    public void destroySplash() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
    }


    public void initBanner(Activity activity) {
        // A full-screen layer added over the activity's existing content, so the banner's top and
        // bottom rules are measured against the whole screen.
        RelativeLayout bannerRootLayout = new RelativeLayout(activity);
        activity.addContentView(bannerRootLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        // banner starts at the bottom position
        RelativeLayout.LayoutParams layoutParams = getBannerLayoutParams(1);
        bannerLayout = new RelativeLayout(activity);
        // Starts at the bottom; showBanner can later move it.
        bannerRootLayout.addView(bannerLayout, layoutParams);
        // Only show, close and click reach Unity, each as {"code":0}; load success and failure are
        // only logged.
        mBannerAd = new DbtBannerAd(activity, bannerLayout, new DbtBannerListener() {
            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onBannerShowCallback(getJsonString(hashMap));
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                Log.d(TAG, "onReceiveAdFailed error : " + error);
            }

            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onBannerCloseCallback(getJsonString(hashMap));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onBannerClickCallback(getJsonString(hashMap));
            }
        });

    }

    /**
     * initBanner must run first, because bannerLayout and mBannerAd are used without a null check.
     * The position is applied again on every show, so showBanner(2) moves the banner to the top
     * and then shows it.
     */
    public void showBanner(int pos) {
        Log.d(TAG, "show_banner");
        bannerLayout.setLayoutParams(getBannerLayoutParams(pos));
        mBannerAd.showBanner();

    }

    /**
     * Needs initBanner to have run first, as showBanner does.
     */
    public void hideBanner() {
        Log.d(TAG, "hide_banner");
        mBannerAd.hideBanner();
    }

    // pos 1 = bottom, 2 = top; anything else falls back to bottom
    private RelativeLayout.LayoutParams getBannerLayoutParams(int pos) {
        // Full width and content height, so only the vertical alignment rule changes where the
        // banner sits.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        switch (pos) {
            case 1:
                alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case 2:
                // Trace: pos 2 picks ALIGN_PARENT_TOP, while pos 1 or, for example, 7 keeps
                // ALIGN_PARENT_BOTTOM.
                alignRule = RelativeLayout.ALIGN_PARENT_TOP;
                break;
            default:
                break;
        }

        layoutParams.addRule(alignRule, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return layoutParams;
    }

    public void initInters(Activity activity) {
        // Show, close and click send {"code":0} to Unity; load results are only logged.
        mInterstitialAd = new DbtInterstitialAd(activity, new DbtIntersListener() {
            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onInterstitialShowCallback(getJsonString(hashMap));
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                Log.d(TAG, "onReceiveAdFailed error : " + error);
            }

            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onInterstitialCloseCallback(getJsonString(hashMap));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onInterstitialClickCallback(getJsonString(hashMap));
            }
        });

    }

    /**
     * Needs initInters to have run first. When the SDK reports no ready ad, the call only logs,
     * and Unity gets no callback. The location string is passed on to the SDK unchanged.
     */
    public void showInters(String location) {
        if (mInterstitialAd.isInterstitialReady()) {
            Log.d(TAG, "show_inters");
            mInterstitialAd.showInterstitalView(location);
        } else {
            Log.d(TAG, "展示广告有时间间隔，具体信息请查看log");
        }
    }

    public void setTimeInterval(int time) {

    }


    public void initVideoAds(Context context) {
        // Only the close event reaches Unity. Its code depends on whether a reward event came
        // between the start and the close of this playback.
        mVideoAd = new DbtVideoAd(context, new DbtVideoListener() {
            @Override
            public void onVideoStarted() {
                Log.d(TAG, "onVideoStarted");
                // The flag is cleared at each start, so a reward from an earlier playback cannot
                // count for this one.
                videoRewarded = false;
            }

            @Override
            public void onVideoRewarded(String reward) {
                Log.d(TAG, "onVideoRewarded 视频播放完毕，可发放奖励");
                videoRewarded = true;
            }

            @Override
            public void onVideoCompleted() {
                Log.d(TAG, "onVideoCompleted");
            }

            @Override
            public void onVideoAdLoaded() {
                Log.d(TAG, "onVideoAdLoaded");
            }

            @Override
            public void onVideoAdFailedToLoad(String error) {
                Log.d(TAG, "onVideoAdFailedToLoad error : " + error);
            }

            @Override
            public void onVideoAdClosed() {
                Log.d(TAG, "onVideoAdClosed");
                // Trace: start, then reward, then close gives {"code":0}; start, then close with
                // no reward event gives {"code":-1}.
                int code = -1;
                if (videoRewarded == true) {
                    code = 0;
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", code);
                VALDARIXPlug.onVideoRewardedCallback(getJsonString(hashMap));
            }
        });

    }

    /**
     * Does nothing when video was never set up, and then no callback reaches Unity.
     */
    public void playVideoAds() {
        if(mVideoAd != null)
        mVideoAd.showVideo();
    }

    /**
     * Returns false, not an error, when video was never set up.
     */
    public boolean isVideoReady() {
        if (mVideoAd != null) {
            return mVideoAd.isVideoReady();
        } else {
            return false;
        }

    }

    /**
     * The interstitial and the banner are destroyed here; video and splash are left as they are.
     */
    public void onDestory() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    /**
     * Passes activity results on to the video SDK only; other formats do not receive them here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mVideoAd != null) {
            mVideoAd.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Turns the map into a JSON object with Gson; for example, a map holding code 0 becomes
     * {"code":0}.
     */
    private String getJsonString(HashMap<String, Object> hashMap) {
        return new Gson().toJson(hashMap);
    }

}
