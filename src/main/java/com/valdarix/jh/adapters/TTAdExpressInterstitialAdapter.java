/*
 * Loads and shows an interstitial express ad through the openadsdk SDK for one ad platform entry,
 * and reports each step to the base adapter's notify methods. startRequestAd reads an app id and a
 * placement id from the comma-separated config, then registers callbacks with TTAdManagerHolder,
 * which starts loading either at once or after a 15-second delay. loadAd builds the slot and sends
 * the request on an AsyncTask worker. The shared listener stores the first returned ad, renders
 * it, and marks the adapter loaded only once rendering succeeds. startShowAd displays the stored
 * ad on the UI thread, and onFinishClearCache destroys it and resets the loaded flag.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

import java.util.List;

public class TTAdExpressInterstitialAdapter extends DAUInterstitialAdapter {

    // 当前adapter需要的常量值
    public static final int ADPLAT_ID = 681;// 广告平台标识
    /**
     * log() rewrites this on every call from the config's platId, so the 681 prefix here only
     * lasts until the first log line.
     */
    private static String TAG = "681------TTAd Express Inters "; // log标记

    /**
     * Holds the first ad from the latest successful load; it is set in onNativeExpressAdLoad and
     * released by onFinishClearCache.
     */
    private TTNativeExpressAd mTtNativeExpressAd;

    /**
     * Becomes true only in onRenderSuccess, and is reset at the start of each request and on cache
     * clear.
     */
    private boolean isloaded = false;

    public TTAdExpressInterstitialAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Reset first so that isLoaded() reports false while a new request is in flight, even if
        // an earlier ad had rendered.
        isloaded = false;
        // adIdVals is read as "appid,placementId". Fields after the second are ignored, and fewer
        // than two make the request return false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        if (ids.length >= 2) {
            final String appid = ids[0];
            final String pid = ids[1];
            log("appid : " + appid);
            log("pid : " + pid);
            log("manufacturer : " + Build.MANUFACTURER);
            // Exact, case-sensitive matches on these two manufacturer strings make the request
            // decline without contacting the SDK.
            if (TextUtils.equals(Build.MANUFACTURER, "samsung") || TextUtils.equals(Build.MANUFACTURER,"OnePlus")) {
                return false;// 屏蔽三星和一加手机
            }
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                // 第一次请求
                TTAdManagerHolder.getInstance().setFirstLoadExpressAdListener(new TTAdManagerHolder.onFirstLoadExpressAdListener() {
                    @Override
                    public void firstLoad() {
                        // This path waits 15000 ms before loading, while onFinish loads at once.
                        postLoad(appid, pid,15000);
                    }

                    @Override
                    public void onFinish() {
                        loadAd(appid, pid);
                    }
                });
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void postLoad(final String appid, final String pid, int time){
        // new Handler() binds to the looper of the thread that calls postLoad, so the delayed load
        // is posted to that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(appid, pid);
            }
        },time);
    }

    private void loadAd(final String appid, final String pid){
        log(" loadAd 111 ");
        // The SDK request is built and sent on the AsyncTask background thread. onPostExecute then
        // runs on the main thread and tells the holder that a load was issued.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                AdSlot adSlot = getAdSlot(pid);
                TTAdNative adNative = TTAdManagerHolder.getInstance().createAdNative(ctx,appid);
                log("adNative : " + adNative);
                // Results arrive through mNativeExpressAdListener, which every request of this
                // adapter shares.
                adNative.loadInteractionExpressAd(adSlot, mNativeExpressAdListener);
                return "请求结束";
            }

            @Override
            protected void onPostExecute(String pathAndName) {
                super.onPostExecute(pathAndName);
                log(" 请求结束 pathAndName : " + pathAndName);
                TTAdManagerHolder.getInstance().setLoadExpressAd(ctx);
            }
        }.execute();
        log(" loadAd 222 ");
    }

    TTAdNative.NativeExpressAdListener mNativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            // Failures are dropped once the base class's timeout flag is set or the activity is
            // finishing, so a late error is not reported. The cast requires ctx to be an Activity.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                String msg = "paramInt : " + code + " paramString : " + message;
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // A null or empty list fails at once, before the timeout and activity checks.
            if(list==null||list.size()<1){
                notifyRequestAdFail("请求失败");
                return;
            }
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求成功  ");
                // Only the first ad is used; getAdSlot asks for a single one with setAdCount(1).
                mTtNativeExpressAd = list.get(0);
                mTtNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        log(" onAdDismiss ");
                        notifyCloseAd();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        log(" onRenderSuccess ");
                        // Success is reported only after rendering, so isLoaded stays false until
                        // then. A render failure is reported as a failed request.
                        notifyRequestAdSuccess();
                        isloaded = true;
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        log(" onRenderFail ");
                        notifyRequestAdFail(" onRenderFail " + msg);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        log(" onAdShow ");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }
                });
                mTtNativeExpressAd.render();
            }
        }
    };

    private Handler mHandler = new Handler();

    private void delayCloseAd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyCloseAd();
            }
        }, 5 * 1000);
    }

    private AdSlot getAdSlot(String codeId) {
        // Despite its name, px2dip holds the display density (pixels per dp), so dividing by it
        // converts pixels to dp.
        float px2dip = ctx.getResources().getDisplayMetrics().density;
        int screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        int screenHeight = BaseActivityHelper.getScreenHeight(ctx);
        // The width is 90% of the screen in dp. For example, 1080 px at density 3.0 gives 1080 *
        // 0.9 / 3 = 324.
        int expressViewWidth = (int) (screenWidth * 0.9 / px2dip);
        // In landscape the shorter height, minus a 50 dp margin, sets the size instead. For
        // example, 1080 px high at density 3.0 with a 150 px margin gives (1080 - 150) * 0.9 / 3 =
        // 279.
        if (screenWidth > screenHeight) {
            expressViewWidth = (int) ((screenHeight - CommonUtil.dip2px(ctx, 50)) * 0.9 / px2dip);
        }
        log(" startShowAd width : " + expressViewWidth);
        // The express view is requested as a square with expressViewWidth on each side.
        AdSlot adslot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewWidth)
                .setImageAcceptedSize(600, 600).build();
        return adslot;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Showing is skipped silently if the activity is finishing or no ad has been stored.
        if(ctx!=null&&!((Activity)ctx).isFinishing()) {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTtNativeExpressAd != null) {
                        mTtNativeExpressAd.showInteractionExpressAd((Activity) ctx);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        log(" onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        log(" onPause");
        super.onPause();
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public boolean reLoadByConfigChang() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        // Resetting before destroy keeps isLoaded() false once the ad object has been released.
        isloaded = false;
        if (mTtNativeExpressAd != null) {
            mTtNativeExpressAd.destroy();
            mTtNativeExpressAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // finish() comes from the base adapter; this adapter only adds a log line.
        finish();
    }

    /**
     * @param msg 打印的log内容
     */
    private void log(String msg) {
        TAG = this.adPlatConfig.platId + "------TTAd Express Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
