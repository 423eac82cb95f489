/*
 * Wraps a BannerView in the DAU banner adapter lifecycle. startRequestAd reads an app id and a
 * placement id from the platform config, looks up an API id, and builds and loads the banner on
 * the UI thread. Results arrive later through mDBTDelegate, which forwards them to the base
 * class's notify methods; load results are dropped once isTimeOut is set or the activity is
 * finishing. onFinishClearCache destroys the banner, and requestTimeOut ends the request through
 * finish.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.view.BannerView;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class DBTApiBannerAdapter extends DAUBannerAdapter {

    public static final boolean IS_DBT_API = true;

    public static final int ADPLAT_ID = 0;

    private BannerView banner;

    public DBTApiBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig,
                               DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {

        DAULogger.LogDByDebug("------DBTApi Banner广告开始");
        // adIdVals is read as "appid,pid"; for example "abc,123" gives appid "abc" and pid "123",
        // while "abc" alone leaves pid empty and the request returns false.
        String[] pubids = adPlatConfig.adIdVals.split(",");
        // For platform id 521, adIdVals is ignored and the fixed pair "1","1" is used, so the
        // empty checks below always pass.
        if (521 == adPlatConfig.platId) {
            pubids = new String[] {"1", "1"};
        }

        if (pubids.length >= 1) {
            final String appid = pubids[0];//app ID
            String pid = "";
            if (pubids.length >= 2) {
                pid = pubids[1];//广告ID
            }
            final String pId = pid;

            if ( TextUtils.isEmpty(appid) || TextUtils.isEmpty(pId)) {
                return false;
            }

            // ctx is cast to Activity here and in every callback, so a context that is not an
            // Activity would throw ClassCastException.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // Only the second entry of the returned array is used as the API id.
            int[] apiIds = DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId);
            final int apiId = apiIds[1];
            DAULogger.LogDByDebug("apiId : " + apiId);
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Construction and load run on the UI thread, so startRequestAd returns true
                    // before the load finishes; the outcome comes back through mDBTDelegate.
                    banner = new BannerView(ctx, apiId, appid, pId, mDBTDelegate);
                    if (banner != null) {
                        banner.setRotate(false);//设置是否轮询广告
                        banner.showClose(false);//设置是否显示关闭按钮
                        banner.load();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {
        // Destroys and drops the banner so the next request builds a fresh view; with no banner
        // this does nothing.
        DAULogger.LogDByDebug("DBT API Banner onFinishClearCache banner ： " + banner);
        if (banner != null) {
            banner.onDestroy();
            banner = null;
        }
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug("DBT API Banner requestTimeOut");
        finish();
    }

    /**
     * Load callbacks check isTimeOut first, so a response that arrives after requestTimeOut is not
     * reported.
     */
    DBTDelegate mDBTDelegate = new DBTDelegate() {

        @Override
        public void onRecieveSuccess(View view) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            DAULogger.LogDByDebug("DBTAPI Banner 请求成功  " + "paramView : " + view);
            // Success is reported first, and then the returned view is attached through addAdView.
            notifyRequestAdSuccess();
            addAdView(view);
        }

        @Override
        public void onRecieveFailed(View view, final String error) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            DAULogger.LogDByDebug("DBTAPI Banner 请求失败 " + error);

            // The failure is reported 1000 ms later through a Handler bound to the calling
            // thread's Looper; isTimeOut is not checked again when the delayed runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRequestAdFail(error);
                }
            }, 1*1000);

        }

        @Override
        public void onDisplayed(View view) {
            // Display events pass through the guards but report nothing for banners.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
        }

        @Override
        public void onClicked(View view) {
            DAULogger.LogDByDebug("DBTAPI Banner 点击  ");
            // Clicks are forwarded with no timeout or activity check.
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            DAULogger.LogDByDebug("DBTAPI Banner 关闭  ");
            notifyCloseAd();

        }

        @Override
        public void onSpreadPrepareClosed() {
            DAULogger.LogDByDebug("DBTAPI Banner SpreadPrepareClosed");
        }

        @Override
        public void onCompleted(View paramView) {

        }
    };
}
