/*
 * Holds the process-wide ByteDance ad SDK state that the adapters share: a lazily created
 * singleton that initialises the SDK once and hands out ad loaders, a failure counter with a
 * persisted flag that can block requests, and a small coordinator for express ads. Adapters call
 * createAdNative, which initialises the SDK on first use with the first app id it is given. For
 * express ads, setFirstLoadExpressAdListener lets the first caller load and queues later ones, and
 * setLoadExpressAd then releases the queue on a timer; setOnlyBanner and setOnlyNative can mark
 * loading done after enough requests.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK延迟初始化实例参考
 */
public class TTAdManagerHolder {

    private final static String KEY_FAIL_IMEI = "key_fail_imei";

    private static String TAG = "TTAdManagerHolder---";

    /**
     * Created once in getInstance; the SDK state below is static and shared along with it.
     */
    private static TTAdManagerHolder instance;

    private static TTAdManager ttAdManager;

    /**
     * Set before TTAdSdk.init runs, so a repeat call never starts a second initialisation, even if
     * the first init throws.
     */
    private static boolean mIsInit = false;

    /**
     * Counts setFailCount calls in this process only and restarts at zero with each process, while
     * the flag it sets stays in SharedPreferences.
     */
    private int mFailCount = 0;

    /**
     * The threshold is 29, the API level of Android Q. The failure check is skipped on that level
     * and above.
     */
    private static int VERSION_CODES_Q = Build.VERSION_CODES.Q;

    /**
     * Double-checked creation under the class lock hands every caller the one shared holder.
     */
    public static TTAdManagerHolder getInstance() {

        if (instance == null) {
            synchronized (TTAdManagerHolder.class) {
                if (instance == null) {
                    instance = new TTAdManagerHolder();
                }
            }
        }
        return instance;

    }

    /**
     * SDK未初始化，则进行初始化
     *
     * @param context
     */
    public void initSDK(Context context,String appId) {
        DAULogger.LogDByDebug("initSDK mIsInit : " + mIsInit);
        // Only the first call initialises; the context and appId of later calls are ignored, so
        // every adapter shares the SDK setup of the first app id.
        if(!mIsInit){
            mIsInit = true;
            TTAdSdk.init(context, buildConfig(context,appId));


            DAULogger.LogDByDebug("initSDK 111 ttAdManager : " + ttAdManager);
            if(ttAdManager == null) {

                ttAdManager = TTAdSdk.getAdManager();
            }
            DAULogger.LogDByDebug("initSDK 222 ttAdManager : " + ttAdManager);
        }
    }

    /**
     * Initialises the SDK if needed, fetches the manager if it is still null, and creates a loader
     * bound to the given context.
     */
    public TTAdNative createAdNative(Context context,String appId) {
        DAULogger.LogDByDebug("createAdNative");

        initSDK(context,appId);
        if(ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
        }
        DAULogger.LogDByDebug("createAdNative ttAdManager : " + ttAdManager);
        return ttAdManager.createAdNative(context);
    }

    /**
     * Reads the app label for UserApp's package name; any exception is swallowed and null is
     * returned, and that null goes into the SDK config.
     */
    private static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            appName = (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(
                            UserApp.getAppPkgName(context), 0));
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * Used only by the first initSDK call; the numeric options go to the SDK builder unchanged.
     */
    private static TTAdConfig buildConfig(Context context,String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)//使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }

    /**
     * Writes the flag on the fourth call and on each one after it (count 4 > 3). The flag is
     * stored through UserApp.curApp(), so it outlasts the process.
     */
    public void setFailCount(){
        mFailCount++;
        if(mFailCount > 3){
            SharedPreferencesUtil.setBoolean(UserApp.curApp(), KEY_FAIL_IMEI, true);
        }
    }

    /**
     * Blocks only below API 29, with the persisted flag set, and when getImeiFail rejects the
     * device id. Example: with the flag set and a 15-character id that does not start with "000",
     * this returns false.
     */
    public boolean isFailRequest(){

        if(Build.VERSION.SDK_INT >= VERSION_CODES_Q){
            // Android Q
            DAULogger.LogDByDebug(TAG + "NotForbidImei true ");
            return false;
        }
        boolean failFlagged = SharedPreferencesUtil.getBoolean(UserApp.curApp(), KEY_FAIL_IMEI, false);
        if(failFlagged){
            if(getImeiFail()){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Rejects an id that is empty, has a length outside 14 to 17, or starts with "000"; only an id
     * that passes all three checks gives false.
     */
    private boolean getImeiFail() {

        String imei = UserApp.getIMEI();
        DAULogger.LogDByDebug(TAG + "imei : " + imei);
        if (TextUtils.isEmpty(imei)) {
            DAULogger.LogDByDebug(TAG + "imei 为空 ");
            // warning: imei is empty
            return true;
        }
        int length = imei.length();
        if (length < 14 || length > 17) {
            // warning: wrong len
            DAULogger.LogDByDebug(TAG + "imei 长度错误 ");
            return true;
        }
        if(imei.startsWith("000")){
            DAULogger.LogDByDebug(TAG + "imei 全0 ");
            // warning zero
            return true;
        }
        return false;
    }

    /**
     * Once true, new express listeners finish at once; it is set by the release timer's first live
     * tick or by setOnlyBanner and setOnlyNative.
     */
    private boolean mExpressLoad = false;
    /**
     * True once one caller has been picked to do the first express load; later callers are queued
     * instead.
     */
    private boolean mExpressFirstLoad = false;
    public boolean getLoadExpressAd(){
        return mExpressLoad;
    }
    /**
     * Starts the release timer through setListenerBack; mExpressLoad becomes true only on the
     * timer's first tick, 5 s later.
     */
    public void setLoadExpressAd(Context ctx){
        setListenerBack(ctx);
    }

    public boolean getFirstLoadExpressAd(){
        return mExpressFirstLoad;
    }
    public void setFirstLoadExpressAd(){
        mExpressFirstLoad = true;
    }

    private List<onFirstLoadExpressAdListener> mListenerList = new ArrayList<>();
    /**
     * There are three outcomes. If loading is done, the listener finishes at once. The first
     * caller before that gets firstLoad. Later callers are queued once each, thanks to the
     * contains check, for the timer to finish.
     */
    public void setFirstLoadExpressAdListener(onFirstLoadExpressAdListener listener){
        if(getInstance().getLoadExpressAd()){
            // 加载成功
            DAULogger.LogDByDebug(TAG + "setFirstLoadExpressAdListener if ");
            listener.onFinish();
        }else{
            DAULogger.LogDByDebug(TAG + "setFirstLoadExpressAdListener else ");
            if(!getInstance().getFirstLoadExpressAd()){
                // 第一次加载
                DAULogger.LogDByDebug(TAG + "setFirstLoadExpressAdListener first if ");
                getInstance().setFirstLoadExpressAd();
                listener.firstLoad();
            }else{
                // 第一次以后的请求进入，添加监听等待返回
                DAULogger.LogDByDebug(TAG + "setFirstLoadExpressAdListener first else ");
                if(mListenerList != null && !mListenerList.contains(listener)){
                    mListenerList.add(listener);
                }
            }
        }
    }

    /**
     * firstLoad goes to the single caller chosen to load first; onFinish goes to a caller once
     * mExpressLoad is true or when the timer releases it.
     */
    public interface onFirstLoadExpressAdListener{
        void firstLoad();
        void onFinish();
    }

    /**
     * num is a snapshot of the queue size, so listeners added after this call are not released by
     * this timer. With three queued, the ticks at 5, 10 and 15 s finish entries 2, 1 and 0, and
     * the third tick cancels.
     */
    private void setListenerBack(Context ctx){
        DAULogger.LogDByDebug(TAG + "setListenerBack ");
        if(getInstance().getLoadExpressAd()){
            // 已加载成功，不走定时器
        }else{
            num = mListenerList.size();
            DAULogger.LogDByDebug(TAG + "setListenerBack num : " + num);
            final Timer timer=new Timer();
            // Starting after 5s, one queued listener is finished every 5s, from the last added
            // back to the first. The timer cancels after the last one, on its first tick if the
            // queue was empty, or once the Activity is finishing. The list itself is never cleared.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // A finishing Activity stops the timer, so it does not keep ticking.
                    if(ctx == null || ((Activity) ctx).isFinishing()){
                        timer.cancel();
                        return;
                    }
                    // Set on every live tick, including one with an empty queue, so from the first
                    // tick on, new listeners are finished at once.
                    mExpressLoad = true;
                    if(num > 0){
                        DAULogger.LogDByDebug(TAG + "setListenerBack 0");
                        // Runs on the Timer's background thread, so onFinish is called off the
                        // main thread.
                        mListenerList.get(num - 1).onFinish();
                        if(num == 1){
                            DAULogger.LogDByDebug(TAG + "setListenerBack 11 cancel ");
                            timer.cancel();
                        }
                        num--;
                    }else {
                        DAULogger.LogDByDebug(TAG + "setListenerBack cancel ");
                        timer.cancel();
                    }
                }
            }, 5*1000,5*1000);// 五秒后开始执行任务，每隔五秒执行一次
        }
    }

     /**
      * Countdown shared by setListenerBack and its timer task; it runs down from the snapshot
      * size.
      */
     private int num = 0;


    /**
     * These counters only advance until some caller has taken the first express load.
     */
    private int mBannerRequestTime = 0;
    private int mNativeRequestTime = 0;

    /**
     * On the third call before any first load (count 3 > 2), sets both flags, so every later
     * listener finishes immediately and none is picked to load.
     */
    public void setOnlyBanner(Context ctx){
        if(!mExpressFirstLoad){
            mBannerRequestTime++;
            if(mBannerRequestTime > 2){
                mExpressFirstLoad = true;
                mExpressLoad = true;
            }
        }
    }
    /**
     * Works like setOnlyBanner but trips on the second call (count 2 > 1).
     */
    public void setOnlyNative(Context ctx){
        if(!mExpressFirstLoad){
            mNativeRequestTime++;
            if(mNativeRequestTime > 1){
                mExpressFirstLoad = true;
                mExpressLoad = true;
            }
        }
    }
}
