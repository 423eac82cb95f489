/*
 * Loads and shows a splash ad from the ad SDK for the DAUSplashAdapter base class. startRequestAd
 * reads an app id and a slot id from adPlatConfig.adIdVals, then on the UI thread builds an AdSlot
 * and asks the TTAdManagerHolder loader for a splash ad, with a timeout taken from
 * adzConfig.skipOutTime. mSplashAdListener reports failure or success to the base class. On
 * success it attaches an interaction listener that turns show, click, skip and time-over into
 * notify calls, then adds the splash view and a small label to rootView. mIsClicked is shared
 * between the load and interaction callbacks, and onFinishClearCache releases the listener and the
 * ad on the UI thread.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class TTAdSplashAdapter extends DAUSplashAdapter {
    private TTSplashAd mTTSplashAd;
    public static final int ADPLAT_ID = 635;
    private static String TAG = ADPLAT_ID + "------TTAd Splash ";
    /**
     * Set by a click and reset on each successful load; onAdShow reads it to tell a first show
     * from a show after a click.
     */
    private boolean mIsClicked = false;
    public static final int ADPLAT_ID2 = 668;
    public static final int ADPLAT_ID3 = 669;
    public TTAdSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig splashConfig, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener coreListener) {
        super(viewGroup, context, splashConfig, adPlatConfig,coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals must hold two comma-separated values; for example "123,456" gives appid "123"
        // and pid "456". Any fields after the second are ignored, and fewer than two returns false
        // without a request.
        String[] adIdVal = adPlatConfig.adIdVals.split(",");
        if (adIdVal.length < 2) {
            return false;
        }
        final String appid = adIdVal[0];
        final String pid = adIdVal[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity, so it must be one; when it is finishing, no request is posted
        // and false is returned.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity can finish between posting this Runnable and
                // running it.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // skipOutTime is in seconds; for example 3.5 gives 3500 ms, and intValue truncates
                // any fractional milliseconds.
                int timeOut = new Double(adzConfig.skipOutTime * 1000.0).intValue();
                TTAdNative adNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);
                log("adNative : " + adNative);
                //step4:创建开屏广告请求参数AdSlot,具体参数含义参考文档
                AdSlot adSlot = getAdSlot(pid);
                //step5:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
                adNative.loadSplashAd(adSlot, mSplashAdListener, timeOut);
            }
        });
        // true only means the request was posted; the result arrives later through
        // mSplashAdListener.
        return true;
    }

    TTAdNative.SplashAdListener mSplashAdListener = new TTAdNative.SplashAdListener() {
        @Override
        public void onError(int code, String msg) {
            // isTimeOut comes from the base class; results that arrive after it is set are dropped
            // without any notification.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            msg = "paramInt : " + code + " paramString : " + msg;
            log(" 请求失败 msg : "+msg);
            //开屏广告加载失败阻断广告，返回
            notifyRequestAdFail(msg);
        }

        @Override
        public void onTimeout() {
            log(" onTimeout  ");
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ttSplashAd == null) {
                log(" ad is null request failed");
                //开屏广告加载失败阻断广告，返回
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" 请求成功  ad ：" + ttSplashAd);

            // Reset so a click on an earlier ad does not turn this ad's first show into a close.
            mIsClicked = false;

            // Success is reported before the interaction listener and the view are attached.
            notifyRequestAdSuccess();

            mTTSplashAd = ttSplashAd;
            //step6:设置开屏广告的交互回调
            mTTSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdShow(View view, int type) {
                    log(" 展示广告");
                    //点击后再次展示时视为关闭
                    if (mIsClicked) {
                        notifyCloseAd();
                    } else {
                        notifyShowAd();
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {
                    log(" 点击广告");
                    mIsClicked = true;
                    notifyClickAd();
                }

                @Override
                public void onAdSkip() {
                    log(" 点击跳过");
                    notifyCloseAd();
                }
                @Override
                public void onAdTimeOver() {
                    log(" onAdTimeOver");
                    notifyCloseAd();
                }
            });
            //step7:显示开屏广告
            if (rootView != null) {
                rootView.addView(mTTSplashAd.getSplashView());
                // The label is added after the splash view, so it sits above it; its
                // RelativeLayout rules only place it bottom-left if rootView is a RelativeLayout.
                getLogo(rootView);
            }
        }

    };

    /**
     * 创建开屏广告请求参数AdSlot,具体参数含义参考文档
     */
    private AdSlot getAdSlot(String codeId) {
        int w = BaseActivityHelper.getScreenWidth(ctx);
        int h = BaseActivityHelper.getScreenHeight(ctx);
        // Only a zero width triggers the 540x960 fallback; a zero height with a nonzero width is
        // passed as is.
        if (w == 0) {
            w = 540;
            h = 960;
        }
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(w, h)
                .build();
    }

    private void getLogo(final ViewGroup relativeLayout) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        TextView textView = new TextView(ctx);
        // Alpha 180 of 255 gives a partly transparent dark background behind the 9sp white label.
        textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(9);
        textView.setText("广告");
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        fl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        fl.setMargins(2, 0, 2, 0);
        relativeLayout.addView(textView, fl);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache  ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread; the interaction and download listeners are detached
                // before the ad reference is dropped.
                if(mSplashAdListener!=null)mSplashAdListener=null;
                if(mTTSplashAd!=null){
                    mTTSplashAd.setSplashInteractionListener(null);
                    mTTSplashAd.setDownloadListener(null);
                    mTTSplashAd = null;
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Delegates to the base class finish() when the base request timer fires.
        finish();
    }

    private void log(String msg) {
        // TAG is rebuilt from platId on every call, so log lines carry the configured platform id
        // rather than the ADPLAT_ID it started with.
        TAG = adPlatConfig.platId + "------TTAd Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
