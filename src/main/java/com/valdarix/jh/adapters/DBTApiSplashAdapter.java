/*
 * Loads a SplashView for the DAU splash adapter and places it on screen. startRequestAd reads the
 * app and placement ids, then on the UI thread builds and loads the view and attaches it, either
 * full-screen over the activity content or inside rootView, depending on the API id. mDBTDelegate
 * forwards load results (unless timed out or finishing), display, click and close to the base
 * class. onFinishClearCache destroys the view and also clears ctx.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.view.SplashView;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class DBTApiSplashAdapter extends DAUSplashAdapter {

    public static final boolean IS_DBT_API = true;

    public static final int ADPLAT_ID = 0;

    private static final String KEY_FIRST_LOAD = "key_first_load";

    private static String TAG = "DBTApi Splash";

    public DBTApiSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig adzConfig,
                               DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private SplashView mSplashView;

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // adIdVals must hold "appid,pid"; platform id 521 uses the fixed pair "1","1" instead.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (521 == adPlatConfig.platId) {
            ids = new String[] { "1", "1" };
        }

        if (ids.length >= 2) {
            final String appid = ids[0];
            final String pid = ids[1];

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // Only the second entry of the looked-up array is used, both for the view and to
            // choose where it is attached.
            int[] apiIds = DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId);
            final int apiId = apiIds[1];
            DAULogger.LogDByDebug("apiId : " + apiId);
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The state is checked again on the UI thread because rootView, ctx or the
                    // activity may change between scheduling and running.
                    if (rootView == null || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    // The load starts before the view is attached to any parent.
                    mSplashView = new SplashView(ctx, apiId, appid, pid, mDBTDelegate);

                    if (mSplashView != null) {
                        mSplashView.setRotate(false);
                        mSplashView.load();
                    }
                    // With API id 21, the splash goes full-screen into the activity's content
                    // through addContentView; any other id places it inside rootView.
                    if (apiId == 21) {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        if (ctx != null && !((Activity)ctx).isFinishing()) {
                            ((Activity) ctx).addContentView(mSplashView, rl);
                        }
                    } else {
                        if (rootView != null) {
                            rootView.addView(mSplashView);
                        }
                    }
                }
            });

            // True means only that the UI work was scheduled; the result arrives through
            // mDBTDelegate.
            return true;
        }

        return false;
    }

    DBTDelegate mDBTDelegate = new DBTDelegate() {

        @Override
        public void onRecieveSuccess(View view) {
            // Load results that arrive after the timeout, or while the activity is finishing, are
            // dropped.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求成功  ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View view, final String error) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败 " + error);

            // The failure is reported after 1000 ms through a Handler on the calling thread;
            // isTimeOut is not checked again when it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRequestAdFail(error);
                }
            }, 1*1000);

        }

        @Override
        public void onDisplayed(View view) {
            log(" 展示成功  ");
            // Display and click events are reported with no timeout or ctx check.
            notifyShowAd();
        }

        @Override
        public void onClicked(View view) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 关闭  ");
            notifyCloseAd();
        }

        @Override
        public void onSpreadPrepareClosed() {

        }

        @Override
        public void onCompleted(View paramView) {

        }
    };

    @Override
    public void onFinishClearCache() {
        if (mSplashView != null) {
            mSplashView.onDestroy();
            mSplashView = null;
            // ctx is cleared only when a view existed; after that, startRequestAd and the guarded
            // callbacks return early because ctx is null.
            ctx = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String s) {
        // Every message is prefixed with TAG.
        DAULogger.LogDByDebug(TAG + s);
    }
}
