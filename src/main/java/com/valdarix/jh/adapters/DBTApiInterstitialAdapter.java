/*
 * Loads an InsertView interstitial and shows it on demand for the DAU interstitial adapter.
 * startRequestAd resets the timer and the loaded flag, reads ids from the config, and on the UI
 * thread builds the view, sizes and places its close button from the config, and starts the load.
 * mDBTDelegate reports success (setting isloaded), failure, display, click and close to the base
 * class. startShowAd attaches the loaded view full-screen to the activity and shows it, and
 * isLoaded asks the view itself. onActivityResult forwards results to the view, and
 * onFinishClearCache destroys it and clears the flag.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.view.InsertView;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class DBTApiInterstitialAdapter extends DAUInterstitialAdapter {

    public static final boolean IS_DBT_API = true;

    public static final int ADPLAT_ID = 0;

    private InsertView insertView;

    /**
     * Start time of the current request, used to log the elapsed milliseconds on success.
     */
    private long time;
    /**
     * Prefix for every log line; startRequestAd replaces it with one that includes the platform
     * id.
     */
    private String TAG = "DBTApi Inters ";
    /**
     * True only after a successful load in the current request; it gates onClosedAd and is reset
     * on each new request and on clear.
     */
    private boolean isloaded = false;


    public DBTApiInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig,
                                     DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {

        TAG = adPlatConfig.platId + "---DBTApi Inters---";
        log("广告开始");
        time = System.currentTimeMillis();
        isloaded = false;

        String[] ids = adPlatConfig.adIdVals.split(",");
        if (521 == adPlatConfig.platId) {
            ids = new String[] {"1", "1"};
        }
        // Platform id 523 never starts a request here.
        if (523 == adPlatConfig.platId) {
            return false;
        }

        // Both an app id and a placement id are required, so a value without a comma returns
        // false.
        if (ids.length < 2) {
            return false;
        }
        final String appid = ids[0];
        final String pid = ids[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The second entry of the array is the API id given to InsertView.
        int[] apiIds = DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId);
        final int apiId = apiIds[1];
        log("apiId : " + apiId);
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                insertView = new InsertView(ctx, apiId, appid, pid, mDBTDelegate);
                if (insertView != null) {
                    insertView.setRotate(false);//设置是否轮询广告
                }

                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                // Screen density converts the configured close button size from dp to pixels.
                float density = dm.density;

                String clsbtnSize = adPlatConfig.clsbtnSize;
                log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                // A custom close button is used only when a position is set and a size string
                // exists; otherwise the default branch below applies.
                if (adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
                    // Only the first field, the width in dp, is used; for example "15.3,20" at
                    // density 1.5 gives (int)(22.95 + 0.5) = 23 px.
                    String[] wh = clsbtnSize.split(",");
                    int width = 0;
                    try {
                        double w = Double.parseDouble(wh[0]);
                        // A zero width, or a first field that cannot be parsed (caught below),
                        // leaves width at 0, which is still passed to setClsBtn.
                        if (w != 0) {
                            width = (int)(w * density + 0.5);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        log(" parseDouble failed" + e);
                    }
                    log(" width : " + width + "" +
                            "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                    if (insertView != null) {
                        insertView.setClsBtn(adPlatConfig.clsbtnPosition, width);//设置关闭按钮位置
                    }
                } else if (insertView != null) {
                    // With no configured setting, position 1 at 22 dp (66 px at density 3.0).
                    insertView.setClsBtn(1, (int)(22 * density));//设置关闭按钮位置
                }

                if (insertView != null) {
                    insertView.load();
                }
            }
        });
        return true;
    }


    @Override
    public void startShowAd() {
        // The view is added only when it has no parent, so calling this again while it is attached
        // neither adds nor shows it a second time.
        if (insertView != null && ctx != null && !((Activity) ctx).isFinishing()) {
            ViewGroup parent = (ViewGroup) insertView.getParent();
            if (parent == null) {
                ((Activity) ctx).addContentView(insertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                insertView.show();
            }
        }
    }

    @Override
    public boolean isLoaded() {

        // Readiness comes from the view's own state, not from the isloaded field.
        return insertView != null ? insertView.isLoadAds() : false;

    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (insertView != null) {
            insertView.onDestroy();
            insertView = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        if (insertView != null) {
            // Results are forwarded to the view only when there is data, but the base class always
            // receives them.
            if (data != null) {
                insertView.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    DBTDelegate mDBTDelegate = new DBTDelegate() {

        @Override
        public void onRecieveSuccess(View view) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求成功  " + "" + (System.currentTimeMillis() - time));
            // The flag is set before success is reported, so a close that follows is passed on.
            isloaded = true;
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
            log("请求失败 " + error);
            // Failure is reported one second later on the calling thread's Looper; isTimeOut is
            // not checked again when it fires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRequestAdFail(error);
                }
            }, 1 * 1000);


        }

        @Override
        public void onDisplayed(View view) {
            log("展示成功  ");
            // Display and click events are reported without the timeout check.
            notifyShowAd();
        }

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : "+isloaded);
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A close from a view that never loaded successfully is not reported.
            if (!isloaded) {
                return;
            }
            log("关闭  ");
            notifyCloseAd();
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onCompleted(View paramView) {

        }
    };

    private void log(String s) {
        DAULogger.LogDByDebug(TAG + s);
    }
}
