/*
 * Static bridge between Unity game scripts and the SDK's ad, payment, login and configuration
 * managers. Each entry point resolves the game Activity through getGameActivity. Most entry points
 * then skip the call when isEmpty rejects that Activity; the rest post their work to the UI thread
 * with runOnUiThread before reaching VALDARIXAds, VALDARIXPay, VALDARIXConfigure or VALDARIXLogin.
 * Results travel back the other way: the on...Callback methods pass a JSON string through
 * UnityPlayer.UnitySendMessage to the GameObject named by UnityCallbackObject. The only mutable
 * shared state is the cached gameActivity, which getGameActivity fills lazily and onDestory
 * clears.
 */
package com.valdarix.plug.unity;

import android.app.Activity;
import android.content.Intent;

import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.UserApp;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.GDPRDelegate;
import com.valdarix.common.pay.DBTPayInfo;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class VALDARIXPlug {

    /**
     * Log tag passed to every UserApp.LogD call in this class.
     */
    private static String TAG = VALDARIXPlug.class.getSimpleName();
    /**
     * Only the class of this object, Object.class, is used as a monitor, in getGameActivity; the
     * instance itself is never locked.
     */
    private static Object lock = new Object();

    /**
     * Unity delivers UnitySendMessage only to a GameObject with exactly this name; the second
     * argument of each call names the script method invoked on it.
     */
    private final static String UnityCallbackObject = "VALDARIXManager";

    /**
     * Holds the Activity last taken from UnityPlayer.currentActivity; it is shared by every entry
     * point and set back to null in onDestory.
     */
    private static Activity gameActivity;

    /**
     * 获取游戏主Activity
     *
     * @return
     */
    public static Activity getGameActivity() {

        // The unlocked check lets calls skip the monitor while the cached Activity is still alive;
        // the check is repeated inside the lock so that only one thread replaces a stale value.
        if (gameActivity == null || gameActivity.isFinishing() || gameActivity.isDestroyed()) {
            synchronized (lock.getClass()) {
                if (gameActivity == null || gameActivity.isFinishing() || gameActivity.isDestroyed()) {
                    // The Activity is cached until it finishes or is destroyed; then Unity's
                    // current one (a recreated game Activity) takes its place. If
                    // UnityPlayer.currentActivity is still null on this call, the check repeats on
                    // the next call.
                    gameActivity = UnityPlayer.currentActivity;
                }
            }
        }
        // This can still be null when Unity has no current Activity, so callers either guard with
        // isEmpty or pass the value on unchecked.
        return gameActivity;
    }

    /**
     * 初始化 VALDARIX
     *
     * @param splash
     * @param banner
     * @param interstitial
     * @param video
     */
    public static void initVALDARIX(boolean splash, boolean banner, boolean interstitial, boolean video) {
        // The Activity is captured once here, so the posted Runnable works on this instance even
        // if the cache is replaced before it runs.
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 初始化配置
                    VALDARIXConfigure.initMainAct(act);

                    // The four flags are captured as effectively final parameters, which requires
                    // Java 8 or later. initMainAct runs before initAds inside the same UI-thread
                    // task.
                    VALDARIXAds.getInstance().initAds(act, splash, banner, interstitial, video);
                }
            });
        }
    }

    /**
     * 处理返回按钮点击
     */
    public static void onBackPressed() {
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Both branches report through onBackPressedCallback: showExit sends code 0
                    // and onExit sends code -1. For example, showExit produces the payload
                    // {"code":0}.
                    VALDARIXConfigure.exit(act, new DBTPayManager.ExitDelegate() {
                        @Override
                        public void showExit() {
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("code", 0);

                            onBackPressedCallback(getJsonString(param));
                        }

                        @Override
                        public void onExit() {
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("code", -1);

                            onBackPressedCallback(getJsonString(param));
                        }
                    });

                }
            });
        }
    }

    /**
     * 获取包渠道
     *
     * @return
     */
    public static String getAppChannel() {
        return UserApp.getAppChannel();
    }

    /**
     * 获取游戏版号
     *
     * @return
     */
    public static String getGameBanhao() {
        return VALDARIXConfigure.getGameBanhao();
    }

    /**
     * 跳转到应用隐私政策页面
     */
    public static void jumpToPrivacyPolicyView() {
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            VALDARIXConfigure.jumpToPrivacyPolicyView(act);
        }
    }

    /**
     * 跳转到应用用户协议页面
     */
    public static void jumpToUserAgreementView() {
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            VALDARIXConfigure.jumpToUserAgreementView(act);
        }
    }

    /**
     * 展示Banner广告
     *
     * @param pos
     */
    public static void showBanner(final int pos) {
        // The log line is written before the Activity check, so it also appears when the banner
        // call is skipped.
        UserApp.LogD(TAG, "展示Banenr广告：" + pos);
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VALDARIXAds.getInstance().showBanner(pos);
                }
            });
        }
    }

    /**
     * 隐藏 Banner 广告
     */
    public static void hideBanner() {
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VALDARIXAds.getInstance().hideBanner();
                }
            });
        }
    }

    /**
     * 展示插屏广告
     */
    public static void showInters() {
        // Calls without a location use the fixed location "game".
        showInters("game");
    }

    /**
     * 展示插屏广告
     *
     * @param location
     */
    public static void showInters(final String location) {
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VALDARIXAds.getInstance().showInters(location);
                }
            });
        }
    }

    /**
     * 设置插屏广告显示时间间隔
     *
     * @param coldTime
     */
    public static void setTimeInterval(final int coldTime) {
        // There is no Activity check and no thread switch here, so the interval is set on
        // whichever thread Unity calls from.
        VALDARIXAds.getInstance().setTimeInterval(coldTime);
    }

    /**
     * 展示视频广告
     */
    public static void playVideoAds() {
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VALDARIXAds.getInstance().playVideoAds();

                }
            });
        }
    }

    /**
     * 视频广告是否被拉取
     *
     * @return
     */
    public static boolean isVideoReady() {
        // This is a synchronous read on the calling thread; unlike playVideoAds, it does not hop
        // to the UI thread.
        return VALDARIXAds.getInstance().isVideoReady();
    }

    /**
     * 购买货物
     *
     * @param prodId
     * @param prodName
     * @param body
     * @param cpOrderNo
     * @param amount
     */
    public static void buyProduct(final String prodId, final String prodName, final String body, final String cpOrderNo, final float amount) {
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The order data is filled on the UI thread from the captured arguments, and
                    // the price is stored as the float amount received from Unity.
                    DBTPayInfo data = new DBTPayInfo();
                    // 商品ID
                    data.prodId = prodId;
                    // 商品名称
                    data.prodName = prodName;
                    // 商品描述（请妥善设置透传数据，方便二次处理）
                    data.body = body;
                    // cp订单编号
                    data.cpOrderNo = cpOrderNo;
                    // 商品价格
                    data.amount = amount;

                    // 购买货物
                    VALDARIXPay.getInstance().buyProduct(act, data);
                }
            });
        }
    }

    /**
     * 通知 SDK 充值结果
     *
     * @param dbtOrderNo
     * @param cpResultStatus
     * @param cpResultMsg
     */
    public static void notifyProductResult(final String dbtOrderNo, final String cpResultStatus, final String cpResultMsg) {
        final Activity act = getGameActivity();
        if (!isEmpty(act)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK order number, status and message are forwarded unchanged together
                    // with the captured Activity.
                    VALDARIXPay.getInstance().notifyProductResult(act, dbtOrderNo, cpResultStatus, cpResultMsg);
                }
            });
        }
    }

    /**
     * 跳转到杂趣专题
     */
    public static void jumpLeisureSubject() {
        // 跳转到杂趣专题
        VALDARIXConfigure.jumpLeisureSubject();
    }

    /**
     * Ads are the only thing torn down here; the cached gameActivity is released.
     */
    public static void onDestory() {
        // 销毁广告
        VALDARIXAds.getInstance().onDestory();
        // After this, the next getGameActivity call reloads from UnityPlayer.currentActivity.
        gameActivity = null;
    }

    /**
     * Activity 结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The configuration layer receives each result first and the ad manager second; both
        // receive every result.
        VALDARIXConfigure.onActivityResult(requestCode, resultCode, data);
        VALDARIXAds.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the configuration layer, not to the ad manager.
        VALDARIXConfigure.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * DBT 登录
     */
    public static void login() {
        // 调用登录方法
        VALDARIXLogin.getInstance().dbtLogin(getGameActivity());
    }

    /**
     * 切换登录
     */
    public static void switchLogin() {
        // 调用切换登录方法
        VALDARIXLogin.getInstance().switchLogin(getGameActivity());
    }

    /**
     * 获取登录用户信息
     *
     * @return
     */
    public static String getLoginUserInfo() {
        // getGameActivity may return null here because the login calls have no isEmpty guard.
        return VALDARIXLogin.getInstance().getUserInfo(getGameActivity());
    }

    /**
     * 覆盖用户登录信息
     */
    public static void overrideUserInfo() {
        // 调用用覆盖用户身份方法
        VALDARIXLogin.getInstance().overrideUserInfo(getGameActivity());
    }

    /**
     * GDPR 地区
     *
     * @return
     */
    public static boolean isLocationInEea() {
        // The value is logged before it is returned to Unity.
        boolean isEa = VALDARIXConfigure.isLocationInEea();
        UserApp.LogD(TAG, "isLocationInEea:" + isEa);
        return isEa;
    }

    /**
     * 显示 GDPR 对话框
     */
    public static void showGDPRDialogInGame() {
        UserApp.LogD(TAG, "showGDPRDialogInGame");
        // The dialog result is only logged; no callback reaches Unity for it.
        VALDARIXConfigure.showGDPRDialogInGame(getGameActivity(), new GDPRDelegate() {
            @Override
            public void onComplete(int code, String msg) {
                UserApp.LogD(TAG, "code:" + code + " msg:" + msg);
            }
        });
    }


    /**
     * 开屏广告展示回调
     *
     * @param json
     */
    public static void onSplashShowCallback(String json) {
        // This and the callbacks below forward the JSON string unchanged; the method-name string
        // must match the Unity script method exactly.
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashShowCallback", json);
    }

    /**
     * 开屏广告关闭回调
     *
     * @param json
     */
    public static void onSplashCloseCallback(String json) {

        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashCloseCallback", json);
    }

    /**
     * 开屏广告点击回调
     *
     * @param json
     */
    public static void onSplashClickCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashClickCallback", json);
    }

    /**
     * Banner广告展示回调
     *
     * @param json
     */
    public static void onBannerShowCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerShowCallback", json);
    }

    /**
     * Banner广告关闭回调
     *
     * @param json
     */
    public static void onBannerCloseCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerCloseCallback", json);
    }

    /**
     * Banner广告点击回调
     *
     * @param json
     */
    public static void onBannerClickCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerClickCallback", json);
    }

    /**
     * 插屏广告展示回调
     *
     * @param json
     */
    public static void onInterstitialShowCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialShowCallback", json);
    }

    /**
     * 插屏广告关闭回调
     *
     * @param json
     */
    public static void onInterstitialCloseCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialCloseCallback", json);
    }

    /**
     * 插屏广告点击回调
     *
     * @param json
     */
    public static void onInterstitialClickCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialClickCallback", json);
    }

    /**
     * 激励视频观看完毕回调
     *
     * @param json
     */
    public static void onVideoRewardedCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onVideoRewardedCallback", json);
    }

    /**
     * 支付 回调
     *
     * @param json
     */
    public static void onPayResultCallback(String json) {
        // The Java name differs from the message name: Unity receives this as
        // onPayCompleteCallback.
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onPayCompleteCallback", json);
    }

    /**
     * 通知结果回调
     *
     * @param json
     */
    public static void onNotifyResultCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onNotifyResultCallback", json);
    }

    /**
     * 返回按钮被点击回调
     *
     * @param json
     */
    public static void onBackPressedCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBackPressedCallback", json);
    }

    /**
     * 登录成功回调
     *
     * @param json
     */
    public static void onLoginSuccessCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onLoginSuccessCallback", json);
    }

    /**
     * 登录失败回调
     *
     * @param json
     */
    public static void onLoginFaildCallback(String json) {
        // The name is sent with this exact spelling, and the receiving method must use the same
        // spelling.
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onLoginFaildCallback", json);
    }

    /**
     * 切换登录成功回调
     *
     * @param json
     */
    public static void onSwitchLoginSuccessCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSwitchLoginSuccessCallback", json);
    }

    /**
     * 切换登录失败回调
     *
     * @param json
     */
    public static void onSwitchLoginFaildCallback(String json) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSwitchLoginFaildCallback", json);
    }


    /**
     * A new Gson instance is created per call to serialize the map into a JSON object string, such
     * as {"code":-1}.
     */
    private static String getJsonString(HashMap<String, Object> map) {
        return new Gson().toJson(map);
    }

    /**
     * 判断 Activity 是否为空
     *
     * @param act
     * @return
     */
    private static boolean isEmpty(Activity act) {
        // The check covers only null and finishing Activities. A destroyed Activity that is not
        // finishing passes it, whereas getGameActivity also tests isDestroyed.
        boolean isNull = false;
        if (act == null || act.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            isNull = true;
        }

        return isNull;
    }
}
