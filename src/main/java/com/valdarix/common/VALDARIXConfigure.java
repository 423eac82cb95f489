/*
 * Static entry points that the host app calls for setup, privacy consent, permissions, login,
 * payment, feedback and GDPR; most methods hand straight off to a manager fetched through
 * DBTClient.getManager. The expected order is initSDK from the Application, then initMainAct from
 * the main Activity. initMainAct shows the privacy flow and, on the first call only, starts
 * permission requests, service initializers and payment setup. Login needs loginInit first,
 * because login and switchLogin pass the static loginConfigBean, which stays null until then. The
 * host Activity must forward its permission and activity results to requestPermissionsResult and
 * onActivityResult.
 */
package com.valdarix.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.valdarix.common.managers.CertificationManager;
import com.valdarix.common.managers.CoverType;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTLoginManager;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.GDPRDelegate;
import com.valdarix.common.managers.GDPRManager;
import com.valdarix.common.managers.LoginConfigBean;
import com.valdarix.common.managers.LoginDelegate;
import com.valdarix.common.managers.PrivacyManager;
import com.valdarix.common.managers.UserInfo;
import com.valdarix.common.pay.DBTPayInfo;
import com.valdarix.common.permission.PermissionHelper;
import com.valdarix.common.policy.PrivacyDelegate;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.utils.ChannelUtil;
import com.valdarix.feedback.FeedbackAgent;

@Keep
public class VALDARIXConfigure {

    private static final String TAG = VALDARIXConfigure.class.getSimpleName();
    /**
     * Cleared as soon as showPrivacy is called, not when its callback runs, so a second
     * initMainAct made before or after the dialog closes does nothing.
     */
    private static boolean needRequestPermission = true;
    /**
     * Created only when the user accepts; until then requestPermissionsResult ignores every
     * result.
     */
    private static PermissionHelper mPermissionHelper = null;
    private static LoginConfigBean loginConfigBean = null;
    /**
     * Optional listener set by setPrivacyDialogListener; it must be set before the privacy
     * callback runs to hear userRefuse or userAssent.
     */
    private static PrivacyDialogResultDelegate resultDelegate;

    /**
     * 请在 Application 中进行初始化
     */
    public static void initSDK(Application application, String appKey) {
        if (application == null) {
            Log.e(TAG, "Application is empty");
            return;
        }

        if (!(application instanceof Application)) {
            Log.e(TAG, "app is not Application");
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "AppKey is empty");
            return;
        }

        // Reached only with a non-null application and a non-empty key; otherwise the method just
        // logs and returns, leaving the SDK uninitialized.
        UserApp.setAppKey(application, appKey);
        UserApp.getInstance().initUserApp(application);
        UserApp.getInstance().setInitSDKResult(true);

        // Written through PublicLogE so it is never encoded, whatever the log switch says.
        DBTLogger.PublicLogE("DBT_SDK init SDK_Version：" + DBTConstant.SDK_VERSION + ", Appkey：" + appKey + ", AppPackageName：" +
                application.getPackageName() + ", AppChannel：" + UserApp.getUmengChannel());
    }


    /**
     * 封装游戏banhao公共方法
     */
    public static String getGameBanhao() {
        return BaseActivityHelper.getGameBanhao();
    }


    public static void initMainAct(Activity act) {
        requestPermissions(act);

        /** 认证接口 */
        if (ChannelUtil.instance().getChannelLocal().contains("cn")) {
            DBTClient.getManager(CertificationManager.class).startCheck(act);
        }

        DBTLogger.PublicLogD("initMainAct");
    }

    private static void requestPermissions(Activity act) {
        if (needRequestPermission) {
            requestPermissions(act, null);
        }
    }

    public static void setPrivacyDialogListener(PrivacyDialogResultDelegate delegate) {
        resultDelegate = delegate;
    }

    public static void requestPermissions(final Activity act, final PermissionResultDelegate delegate) {
        // Captured before the flag is cleared below, so payment setup in the callback runs only
        // for the first call. A later direct call still gets the privacy flow and permission
        // requests but no second payment init.
        final boolean initPay = needRequestPermission;
        DBTClient.getManager(PrivacyManager.class).showPrivacy(act, new PrivacyDelegate() {
            @Override
            public void onComplete(int code, String msg) {
                UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + code + ",msg:" + msg);

                // Code 0 is a refusal; any other code is treated as acceptance.
                if (code == 0) {
                    /* 用户不同意隐私政策协议，不进行授权提示，直接进入游戏 */

                    if (resultDelegate != null) {
                        resultDelegate.userRefuse();
                    }

                    if (delegate != null) {
                        delegate.requestPermissionsFail();
                    }
                    UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，直接进入游戏，不进行授权提示。");
                } else {
                    if (resultDelegate != null) {
                        resultDelegate.userAssent();
                    }

                    UserApp.LogD(TAG, "隐私政策协议弹框，用户选择同意，进行授权提示。");
                    /* 用户同意隐私政策协议，进行授权提示 */
                    mPermissionHelper = new PermissionHelper(act, delegate);
                    mPermissionHelper.requestPermissions();
                }

                // These initializers run once the privacy callback fires, whichever choice was
                // made, and again on every later call of this method.
                UserApp.initToutiao(UserApp.curApp());
                UserApp.toutiaoRegister(UserApp.curApp());
                UserApp.initBugly(UserApp.curApp());
                UserApp.initUMeng(UserApp.curApp());
                DBTOnlineTimeAgent.init(UserApp.curApp());
                UserApp.initAppsFlyer(UserApp.curApp());
                BaseActivityHelper.uploadDownAndOpenInThread(UserApp.curApp());

                if (initPay) {
                    DBTClient.getManager(DBTPayManager.class).init(act);
                }

            }

        });

        needRequestPermission = false;
    }


    public static void requestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                @NonNull int[] grantResults) {
        if (null != mPermissionHelper) {
            mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 初始化 DBT-SDK 登录部分
     */
    public static void loginInit() {
        // Each call builds a fresh bean, dropping platform settings from any earlier call.
        loginConfigBean = new LoginConfigBean();

        /**
         * DBT 登录参数
         */

        String qqAppId = DBTConstant.getValue("qqAppId");
        String qqAppKey = DBTConstant.getValue("qqAppKey");
        String wxAppId = DBTConstant.getValue("wxAppId");
        String wxAppSecret = DBTConstant.getValue("wxAppSecret");

        // A platform is configured only when both of its values are non-empty; for example, an ID
        // with no key leaves that platform unset and only logs.
        if (TextUtils.isEmpty(qqAppId) || TextUtils.isEmpty(qqAppKey)) {
            UserApp.LogD(TAG, "DBT登录，QQ参数没有配置");
        } else {
            loginConfigBean.setQq(new LoginConfigBean.PlatformConfigBean(qqAppId, qqAppKey));
        }

        if (TextUtils.isEmpty(wxAppId) || TextUtils.isEmpty(wxAppSecret)) {
            UserApp.LogD(TAG, "DBT登录，微信参数没有配置");
        } else {
            loginConfigBean.setWx(new LoginConfigBean.PlatformConfigBean(wxAppId, wxAppSecret));
        }

        DBTClient.getManager(DBTLoginManager.class).init();
    }

    /**
     * 登录
     * activity 渠道游戏程序入口的Activity的context
     * delegate 回调接口
     */
    public static void login(Activity activity, LoginDelegate delegate) {
        // loginConfigBean is still null here if loginInit was never called.
        DBTClient.getManager(DBTLoginManager.class).login(activity, loginConfigBean, delegate);
    }

    /**
     * 返回登录玩家的主要信息
     *
     * @param activity context
     *
     * @return UserInfo 详见定义
     */
    public static UserInfo getUserInfo(Activity activity) {
        return DBTClient.getManager(DBTLoginManager.class).getUserInfo(activity);
    }

    /* 切换账号登录 */
    public static void switchLogin(Activity activity, LoginDelegate delegate) {
        DBTClient.getManager(DBTLoginManager.class).switchLogin(activity, loginConfigBean, delegate);
    }

    /** 以服务器标识 "01" 覆盖用户信息 */
    public static void overrideUserInfo(Activity activity) {
        DBTClient.getManager(DBTLoginManager.class).overrideUserInfo(activity, CoverType.TYPE_COVER);
    }


    /**
     * 退出
     */
    public static void exit(Activity activity, DBTPayManager.ExitDelegate delegate) {
        DBTClient.getManager(DBTPayManager.class).exit(activity, delegate);

        DBTLogger.PublicLogD("exit");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both managers, the payment manager first.
        DBTClient.getManager(DBTPayManager.class).onActivityResult(requestCode, resultCode, data);
        DBTClient.getManager(DBTLoginManager.class).onActivityResult(requestCode, resultCode, data);
    }

    /* 购买商品 */
    public static void buyProduct(Activity activity, DBTPayInfo data, DBTPayManager.PayDelegate delegate) {
        DBTClient.getManager(DBTPayManager.class).buyProduct(activity, data, delegate);

    }

    /** 通知商品发放结果 */
    public static void notifyProductResult(Activity activity, String dbtOrderNo, String cpResultStatus, String cpResultMsg, DBTPayManager.NotifyDelegate delegate) {
        DBTClient.getManager(DBTPayManager.class).notifyProductResult(activity, dbtOrderNo, cpResultStatus, cpResultMsg, delegate);

    }

    /* 展示反馈页面 */
    public static void showFeedback(final Context context) {
        FeedbackAgent.showFeedback(context);
    }


    /**
     * 跳转隐私政策查询
     */
    public static void jumpToPrivacyPolicyView(Activity activity) {
        BaseActivityHelper.jumpToPrivacyPolicyView(activity);

    }


    /**
     * 跳转用户协议查询
     */
    public static void jumpToUserAgreementView(Activity activity) {
        BaseActivityHelper.jumpToUserAgreementView(activity);

    }


    /**
     * CP调用获取渠道包名的方法
     */
    public static String getChannel(Context context) {
        DBTLogger.PublicLogD("CP调用了getChannel方法");
        return UserApp.getUmengChannel(context);
    }

    public static void setLogEnabled(boolean LogEnabled) {
        // True turns on plain internal logs immediately, whatever the file or preference check
        // decided; false falls back to that cached check.
        DBTLogger.LogEnabled = LogEnabled;
    }


    /**
     * 是否是欧盟定位用户(或定位未知)
     */
    public static boolean isLocationInEea() {
        boolean result = DBTClient.getManager(GDPRManager.class).locationInEeaOrUnknown();

        DBTLogger.PublicLogD("isLocationInEea:" + result);

        return result;
    }

    /**
     * 弹出GDPR弹窗(根据GDPR协议情况弹窗)
     */
    public static void showGDPRDialogInGame(Activity activity, GDPRDelegate delegate) {
        DBTLogger.PublicLogD("showGDPRDialogInGame");

        DBTClient.getManager(GDPRManager.class).showGDPRInApp(activity, delegate);
    }

    /**
     * 弹出GDPR弹窗(根据GDPR协议情况弹窗)
     */
    public static void showGDPRDialogInLuncher(Activity activity, GDPRDelegate delegate) {
        DBTLogger.PublicLogD("showGDPRDialogInLuncher");

        DBTClient.getManager(GDPRManager.class).showGDPRInLuncher(activity, delegate);
    }

    public static void jumpLeisureSubject() {
        DBTLogger.PublicLogD("jumpLeisureSubject");

        DBTClient.getManager(DBTPayManager.class).jumpLeisureSubject();
    }

}
