/*
 * Static helpers for an Android app, mostly around event reporting and persisted launch state.
 * Each reporting method sends the event to DBTStatisticsAgent and to the DBTUMManager fetched from
 * DBTClient; duration and ad events also go to DBTAFManager, whose exceptions are swallowed. The
 * once-only variants gate on a SharedPreferences boolean flag. First-play time, install version
 * and play count are written on their first read, and the launch-day, version-change and
 * first-launch checks build on those values. The rest wraps online config lookups and handles
 * window flags, APK install intents, opening a market page with fallbacks, and starting a web view
 * activity.
 */
package com.valdarix.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.VolleySingleton;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTUMManager;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AppLuncherDayUtil;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

/**
 * Activity相关工具方法
 */
@Keep()
public class BaseActivityHelper {
    private static final String TAG = "DBT-" + BaseActivityHelper.class.getSimpleName();
    /**
     * Preference key for the first-play time in epoch seconds; an absent or zero value means it
     * has not been recorded yet.
     */
    private static final String user_firstPlayTime_key = "user_firstPlayTime";
    /**
     * Preference key holding the version name first recorded on this device. If this string
     * changes, getInstallVersion finds nothing and records the current version, so existing
     * installs look fresh.
     */
    private static final String user_installVersion_key = "user_installVersio";

    /**
     * 初始化统计组件
     *
     * @param context
     * @param threadPool
     */
    public static void initStatistics(Context context, ExecutorService threadPool) {
        // Gives the statistics agent the app-wide Volley request queue and the caller's executor.
        DBTStatisticsAgent.init(context, VolleySingleton.getInstance(context).getRequestQueue(), threadPool);
    }

    /**
     * 友盟统计
     *
     * @param event_id
     */
    public static void onEvent(String event_id) {
        onEvent(UserApp.curApp(), event_id);
    }

    /**
     * 同一 event_id 只上报一次
     *
     * @param event_id
     */
    public static void onEvenToOnlyOnce(String event_id) {
        // The flag is written only after onEvent returns, so if reporting throws, the next call
        // tries again. The key is "app_event_" plus the id, for example "app_event_level_up".
        String prefix = "app_event_";
        boolean isEvent = SharedPreferencesUtil.getBoolean(UserApp.curApp(), prefix + event_id, false);
        if (!isEvent) {
            onEvent(UserApp.curApp(), event_id);
            SharedPreferencesUtil.setBoolean(UserApp.curApp(), prefix + event_id, true);
        }
    }

    /**
     * Both calls are unguarded, so an exception from either reaches the caller, and if the agent
     * throws, the second destination is skipped.
     */
    public static void onEvent(Context context, String key) {
        DBTStatisticsAgent.onEvent(key);
        DBTClient.getManager(DBTUMManager.class).onEvent(context, key);
    }

    /**
     * 只存在 <event_id, label> 一次
     *
     * @param event_id
     * @param label
     */
    public static void onEvenToOnlyOnce(String event_id, String label) {
        // Deduplicates on the event and label pair, so "app_event_win_label_easy" and
        // "app_event_win_label_hard" are separate flags. A null label becomes the text "null" in
        // the key.
        String prefix = "app_event_";
        boolean isEvent = SharedPreferencesUtil.getBoolean(UserApp.curApp(), prefix + event_id + "_label_" + label, false);
        if (!isEvent) {
            onEvent(UserApp.curApp(), event_id, label);
            SharedPreferencesUtil.setBoolean(UserApp.curApp(), prefix + event_id + "_label_" + label, true);
        }
    }

    /**
     * 友盟统计
     *
     * @param event_id
     * @param label
     */
    public static void onEvent(String event_id, String label) {
        onEvent(UserApp.curApp(), event_id, label);
    }

    public static void onEvent(Context context, String event_id, String label) {
        DBTStatisticsAgent.onEvent(event_id, label);
        DBTClient.getManager(DBTUMManager.class).onEvent(context, event_id, label);
    }

    public static void onEvent(String eventId, int value) {
        onEvent(UserApp.curApp(), eventId, value);
    }

    public static void onEvent(Context context, String eventId, int value) {
        DBTStatisticsAgent.onEvent(eventId, value);
        DBTClient.getManager(DBTUMManager.class).onEvent(context, eventId, value);
    }

    public static void onEvent(String eventId, String label, int value) {
        onEvent(UserApp.curApp(), eventId, label, value);
    }

    /**
     * 只存在 <event_id, label> 一次
     *
     * @param event_id
     * @param label
     * @param value
     */
    public static void onEvenToOnlyOnce(String event_id, String label, int value) {
        // Uses the same flag key as the two-argument variant, so the value plays no part in
        // deduplication. Once an event and label pair has been sent by either method, later calls
        // with any value are dropped.
        String prefix = "app_event_";
        boolean isEvent = SharedPreferencesUtil.getBoolean(UserApp.curApp(), prefix + event_id + "_label_" + label, false);
        if (!isEvent) {
            onEvent(UserApp.curApp(), event_id, label, value);
            SharedPreferencesUtil.setBoolean(UserApp.curApp(), prefix + event_id + "_label_" + label, true);
        }
    }

    public static void onEvent(Context context, String eventId, String label, int value) {
        DBTStatisticsAgent.onEvent(eventId, label, value);
        DBTClient.getManager(DBTUMManager.class).onEvent(context, eventId, label, value);
    }

    public static void onEventDuration(String eventId, int millis) {
        onEventDuration(UserApp.curApp(), eventId, millis);
    }

    public static void onEventDuration(Context context, String eventId, int millis) {
        DBTStatisticsAgent.onEventDuration(eventId, millis);
        DBTClient.getManager(DBTUMManager.class).onEventDuration(context, eventId, millis);
        // Duration events also take the third reporting path, with the fixed label "////" standing
        // in because this form has none.
        onEventDurationAppsFlyer(context, eventId, "////", millis);
    }


    public static void onEventDuration(String eventId, String label, int millis) {
        onEventDuration(UserApp.curApp(), eventId, label, millis);
    }

    public static void onEventDuration(Context context, String eventId, String label, int millis) {
        DBTStatisticsAgent.onEventDuration(eventId, label, millis);
        DBTClient.getManager(DBTUMManager.class).onEventDuration(context, eventId, label, millis);
        onEventDurationAppsFlyer(context, eventId, label, millis);
    }

    /**
     * Any Exception from fetching or calling the manager is caught and only logged, so the
     * duration methods are never interrupted by this step.
     */
    public static void onEventDurationAppsFlyer(Context context, String eventId, String label, int millis) {
        try {
            DBTClient.getManager(DBTAFManager.class).onEventDurationByAppsflyer(context, eventId, label, millis);
        } catch (Exception ignored) {
            UserApp.LogD(TAG, "AppsFlyer统计SDK不存在，不需要给AppsFlyer上报统计数据");
        }
    }

    /**
     * 广告事件上报到AppsFlyer
     *
     * @param eventType
     */
    public static void onEventByAds(String eventType) {
        // Exceptions from this manager are caught and logged, as in onEventDurationAppsFlyer.
        try {
            DBTClient.getManager(DBTAFManager.class).onEventByAds(UserApp.curApp(), eventType);
        } catch (Exception ignored) {
            UserApp.LogD(TAG, "AppsFlyer统计SDK不存在，不需要给AppsFlyer上报统计数据");
        }
    }


    /**
     * Reports "user_days" once per launch day N, tracked by a per-day flag. On the third day the
     * key is "dbt_user_3_day_start_key" and the label is "day_3_start"; repeated calls on the same
     * day report only once.
     */
    public static void onEventNextDayStart(Context context) {
        int startDay = getLauncherDays(context);
        String dayStartKey = String.format(Locale.ENGLISH, "dbt_user_%d_day_start_key", startDay);
        boolean isReport = SharedPreferencesUtil.getBoolean(context, dayStartKey, false);
        if (!isReport) {
            String label = String.format(Locale.ENGLISH, "day_%d_start", startDay);
            onEvent("user_days", label);
            SharedPreferencesUtil.setBoolean(context, dayStartKey, true);
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "Acme事件统计上报%d日留存", startDay));
        } else {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "%d日留存已经上报", startDay));
        }
    }

    /**
     * 获取第多少天开启APP
     */
    public static int getLauncherDays(Context context) {
        if (context == null) {
            context = UserApp.curApp();
        }
        // getFirstPlayTime stores the current time on its first call, so this is a real start time
        // in seconds. The cast to long comes before multiplying by 1000 so the millisecond value
        // cannot overflow int.
        long firstStartTime = (long) getFirstPlayTime(context) * 1000L;
        long currentTime = System.currentTimeMillis();

        int days = 0;
        // The time zone only shapes the logged date strings, not the day count.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");

        if (firstStartTime == 0) {
            firstStartTime = currentTime;
            String firstStartTimeStr = CommonUtil.date2TimeStamp(firstStartTime, "yyyy-MM-dd HH:mm:ss", timeZone);
            UserApp.LogD(TAG, String.format("首次运行，记录时间:%s", firstStartTimeStr));
            days = 1;
        } else if (firstStartTime > 0) {
            // The day count is one-based: an interval of 0 gives 1 and an interval of 2 gives 3.
            // How an interval day is measured is up to CommonUtil.getIntervalDay.
            days = CommonUtil.getIntervalDay(firstStartTime, currentTime) + 1;
            String firstStartTimeStr = CommonUtil.date2TimeStamp(firstStartTime, "yyyy-MM-dd HH:mm:ss", timeZone);
            String currentStartTimeStr = CommonUtil.date2TimeStamp(currentTime, "yyyy-MM-dd HH:mm:ss", timeZone);
            UserApp.LogD(TAG, String.format("获取启动日期，首次运行时间:%s, 当前时间:%s", firstStartTimeStr, currentStartTimeStr));
        }

        return days;
    }

    /**
     * 更新在线参数数据
     */
    public static void updateOnlineConfig(Context context) {
        // Each call runs init with the context again before requesting the update.
        DBTOnlineConfigAgent.init(context).updateOnlineConfig();
    }

    /**
     * 获取在线参数, 异常时返回空字符串
     *
     * @param key
     * @return
     */
    public static String getOnlineConfigParams(String key) {
        // Returns "" only when the agent throws; a null it returns without throwing is passed
        // through unchanged.
        String result = "";
        try {
            result = DBTOnlineConfigAgent.getConfigParams(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取在线参数, 仅在appver匹配时返回
     *
     * @param key
     * @return
     */
    public static String getOnlineConfigParamsByAppVer(String key) {
        String result = "";
        try {
            // The parameter is honoured only when the online "c_appVer" equals this build's
            // version name exactly. For example, "1.2.0" matches only "1.2.0", not "1.2". An empty
            // value on either side yields "".
            String paramVer = DBTOnlineConfigAgent.getConfigParams("c_appVer");
            String appVer = UserApp.getVersionName(UserApp.curApp());
            if (!TextUtils.isEmpty(paramVer)
                    && !TextUtils.isEmpty(appVer)
                    && appVer.equals(paramVer)) {
                result = DBTOnlineConfigAgent.getConfigParams(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取在线参数数据
     *
     * @param context
     * @param key
     * @return
     */
    public static String getOnlineConfigParams(Context context, String key) {
        // The context is ignored; the lookup goes through the static agent.
        return getOnlineConfigParams(key);
    }

    /**
     * 上报安装打开信息, 版本变化时额外上报升级
     */
    public static void uploadDownAndOpenInThread(Context context) {
        // Type code 1 is uploaded on every call. Type code 5 is uploaded as well when the stored
        // install version differs from the current version name.
        DBTUploadInstallInfo info = new DBTUploadInstallInfo(UserApp.curApp(), 1, "");
        info.upload(null);

        // getInstallVersion records the current version if none is stored yet. On a fresh install
        // the check below then finds the two equal, and no type 5 upload happens.
        UserApp.LogD(DBTUploadInstallInfo.class.getSimpleName(), "安装版本:" + getInstallVersion(context) + ",当前版本:" + UserApp.getVersionName(context));
        if (!isInstallVersion(UserApp.curApp())) {
            DBTUploadInstallInfo updateInfo = new DBTUploadInstallInfo(UserApp.curApp(), 5, "");
            updateInfo.upload(null);
        }
    }

    /**
     * 延迟上报安装信息到统计
     * @param context
     * @param downDescript
     * @param statisticsExtras
     */
    public static void uploadDownAndOpenInThreadDelay(Context context, String downDescript, HashMap<String, Object> statisticsExtras) {
        // Uploads type code 3, passing on the caller's description and extras map.
        DBTUploadInstallInfo info = new DBTUploadInstallInfo(UserApp.curApp(), 3, downDescript);
        info.upload(statisticsExtras);
    }

    /**
     * 进入全屏模式
     *
     * @param activity
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏模式
     *
     * @param activity
     */
    public static void quitFullScreen(Activity activity) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // Clearing the bit on the current attributes and reapplying them leaves full screen;
        // FLAG_LAYOUT_NO_LIMITS is cleared separately so the layout is again bounded by the system
        // bars.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    /**
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no dimension of that name, and the method
        // then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same numbering as the platform's default, short-edges and never cutout modes; these are the
     * values setDisplayCutoutMode expects.
     */
    public final static int LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT = 0;
    public final static int LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 1;
    public final static int LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER = 2;

    /**
     * 通过反射设置 WindowManager.LayoutParams.layoutInDisplayCutoutMode (API 28+)
     *
     * @param activity
     * @param layoutInDisplayCutoutMode 0:default, 1: 填充刘海， 2: 禁止填充刘海
     */
    public static void setDisplayCutoutMode(Activity activity, int layoutInDisplayCutoutMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                // The field is reached by reflection, so this compiles against SDKs that lack it.
                // Any failure is printed and ignored, and the method does nothing below API 28.
                Field field = lp.getClass().getField("layoutInDisplayCutoutMode");
                field.set(lp, layoutInDisplayCutoutMode);
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int installApk(Context ctx, File file) {
        UserApp.LogD(TAG, "开始安装Apk:" + file.getAbsolutePath());

        int ret = 0;
        // Needs an existing file and an Activity that is not finishing. Returns 1 only when some
        // activity can handle the install intent and it was started; otherwise returns 0.
        if (ctx != null && !((Activity) ctx).isFinishing() && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the URI may be a FileProvider content URI, and the installer needs a
                // read grant to open it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.setDataAndType(getFileUri(ctx, file), "application/vnd.android.package-archive");
            // Checking for a handler first keeps startActivity from throwing
            // ActivityNotFoundException.
            List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                ret = 1;
                ctx.startActivity(intent);
            }
        } else {
            UserApp.LogD(TAG, "路径不存在或者ctx为空");
        }

        return ret;
    }

    public static Uri getFileUri(Context ctx, File file) {
        Uri data = null;
        try {
            int targetSdkVersion = ctx.getApplicationInfo().targetSdkVersion;

            if (targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(ctx, getDBTFileProviderAuthorities(ctx), file);
            }

            if (data == null) {
                data = Uri.fromFile(file);
            }
        } catch (Exception e) {
            data = null;
        }

        return data;
    }


    public static String getDBTFileProviderAuthorities(Context ctx) {
        String auth = null;
        try {
            // The authority is the package name plus ".DBTFileProvider", and getUriForFile only
            // succeeds if a provider with exactly this authority is declared. Returns null if
            // reading the package name throws.
            auth = UserApp.getAppPkgName(ctx) + ".DBTFileProvider";
        } catch (Exception e) {
            UserApp.LogE(TAG, "getCommonFileProviderName异常");
        }
        return auth;
    }


    /**
     * 异常上报(当前不做任何处理)
     *
     * @param message
     */
    public static void reportError(Context context, String message) {
    }

    /**
     * 获取安装升级版本(升级安装不会替换更新时间)
     *
     * @return
     */
    public static String getInstallVersion(Context ctx) {
        String installVersion = "";
        if (ctx != null) {
            // The first call stores the current version name, so after upgrades this still returns
            // the version first seen; an empty value means nothing is recorded yet.
            installVersion = SharedPreferencesUtil.getString(ctx, user_installVersion_key, "");
            //无安装版本, 则记录当前版本
            if (TextUtils.isEmpty(installVersion)) {
                installVersion = UserApp.getVersionName(ctx);
                SharedPreferencesUtil.setString(ctx, user_installVersion_key, installVersion);
            }
        }
        return installVersion;
    }

    /**
     * 获取用户首次玩的时间
     *
     * @return
     */
    public static int getFirstPlayTime(Context ctx) {
        if (ctx == null) {
            ctx = UserApp.curApp();
        }
        // Stored as int epoch seconds. Zero means unset: the current time is then written and
        // returned, so the first caller fixes the value for every later read.
        int firstTime = SharedPreferencesUtil.getInt(ctx, user_firstPlayTime_key, 0);
        if (firstTime == 0) {
            firstTime = (int) (System.currentTimeMillis() / 1000L);
            SharedPreferencesUtil.setInt(ctx, user_firstPlayTime_key, firstTime);
        }

        return firstTime;
    }

    /**
     * 判断现在版本与安装版本是否相同
     *
     * @param ctx
     * @return
     */
    public static boolean isInstallVersion(Context ctx) {
        String installVersion = null;
        String currentVersion = null;
        if (ctx != null) {
            installVersion = getInstallVersion(ctx);
            currentVersion = UserApp.getVersionName(ctx);
        }
        // False for a null context or an empty stored version. True only on an exact match, such
        // as stored "1.0" and current "1.0"; after an upgrade to "1.1" it stays false.
        return installVersion != null && installVersion.length() > 0 && installVersion.equals(currentVersion);
    }

    /**
     * 获取版号信息
     *
     * @return 版号文件内容
     */
    public static String getGameBanhao() {
        StringBuffer buffer = new StringBuffer();
        try {
            Context app = UserApp.curApp();
            // Reads assets/banhao.txt as UTF-8, skipping empty lines and trimming the rest, each
            // followed by "\n". If the file is missing or a read fails, the method returns
            // whatever was read before the error, or "".
            InputStreamReader inputReader = new InputStreamReader(app.getAssets().open("banhao.txt"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                if (line.length() != 0) {
                    buffer.append(line.trim());
                    buffer.append("\n");
                }
            }
            bufReader.close();
        } catch (Exception e) {
            UserApp.LogD("版号信息未配置或者读取错误");
            e.printStackTrace();
        }
        return buffer.toString();
    }


    /**
     * 跳转至隐私政策页面
     *
     * @param activity
     */
    public static void jumpToPrivacyPolicyView(Activity activity) {
        if (activity != null && activity.isFinishing() == false) {
            // The online URL is the "PrivacyPolicyUrl" parameter and may be empty; the bundled
            // asset page is passed alongside it.
            String onlineUrl = BaseActivityHelper.getOnlineConfigParams("PrivacyPolicyUrl");
            String offlineUrl = "file:///android_asset/privacy.html";
            showWebView(activity, onlineUrl, offlineUrl);
        }
    }


    /**
     * 跳转至用户协议页面
     *
     * @param activity
     */
    public static void jumpToUserAgreementView(Activity activity) {
        if (activity != null && activity.isFinishing() == false) {
            String onlineUrl = BaseActivityHelper.getOnlineConfigParams("TermsServiceUrl");
            String offlineUrl = "file:///android_asset/xieyi.html";
            showWebView(activity, onlineUrl, offlineUrl);
        }
    }

    public static void showWebView(Activity activity, String onlineUrl, String offlineUrl) {
        if (activity != null && activity.isFinishing() == false) {
            Bundle b = new Bundle();
            b.putString("onlineUrl", onlineUrl);
            b.putString("offlineUrl", offlineUrl);
            // Both URLs reach WebviewAct as the extras "onlineUrl" and "offlineUrl", and the
            // current activity stays open.
            startActivity(activity, WebviewAct.class, false, b);
        }
    }


    /**
     * 启动Act
     *
     * @param ctx
     * @param cls
     * @param values
     */
    public static void startActivity(Context ctx, Class<?> cls, boolean isFinishcurAct, Bundle values) {
        // When isFinishcurAct is true, ctx must be an Activity, since it is cast to finish it. The
        // new activity is started before the current one finishes.
        Intent intent = new Intent(ctx, cls);
        if (values != null) {
            intent.putExtras(values);
        }

        ctx.startActivity(intent);
        if (isFinishcurAct) {
            ((Activity) ctx).finish();
        }
    }

    /**
     * 渠道对应的市场包名
     *
     * @return
     */
    public static String getChannelApp() {
        // PUB_CHANNEL_TAGS and PUB_CHANNEL_APPS are parallel arrays: the index of the first
        // matching tag picks the market package. Returns null for a null or empty channel or when
        // no tag matches.
        String myChannel = UserApp.getUmengChannel();
        String marketApp = null;
        if (myChannel != null && myChannel.isEmpty() == false) {
            for (int i = 0; i < DBTConstant.PUB_CHANNEL_TAGS.length; i++) {
                if (myChannel.equals(DBTConstant.PUB_CHANNEL_TAGS[i]) == true) {
                    marketApp = DBTConstant.PUB_CHANNEL_APPS[i];
                    break;
                }
            }
        }

        return marketApp;
    }

    /**
     * Tries three things in order. First the market details intent, pinned to marketApp if that
     * app is installed. Then, only if it was pinned and that failed, opening marketApp directly.
     * Finally the same intent with no package set. Returns true once any attempt starts; if all
     * fail, shows a hint message and returns false.
     */
    public static boolean gotoMarket(Context ctx, String pkg, String marketApp) {
        boolean bStartComment = false;
        boolean bSetMarket = false;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + pkg));

        String pubChannelApp = marketApp;
        // Pinning happens only when marketApp is non-null and UserApp.checkInstallPkg reports it
        // installed.
        if (pubChannelApp != null && UserApp.checkInstallPkg(ctx, pubChannelApp)) {
            intent.setPackage(pubChannelApp);
            bSetMarket = true;
        }

        try {
            ctx.startActivity(intent);
            bStartComment = true;
            UserApp.LogD("好评1启动");
        } catch (Exception e) {
            //指定市场详情页打开失败时, 尝试直接打开市场应用, 再尝试不指定市场
            if (bSetMarket) {
                boolean bOpen = UserApp.doOpenApp(pubChannelApp);
                if (bOpen) {
                    bStartComment = true;
                    UserApp.LogD("好评2启动");
                } else {
                    intent.setPackage(null);
                    try {
                        ctx.startActivity(intent);
                        bStartComment = true;
                        UserApp.LogD("好评3启动");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        UserApp.showMessage(ctx, ctx.getString(CtUrlHelper.getIdByName("string", "hint")),
                                ctx.getString(CtUrlHelper.getIdByName("string", "no_market_hint")));
                    }
                }
            } else {
                e.printStackTrace();
                UserApp.showMessage(ctx, ctx.getString(CtUrlHelper.getIdByName("string", "hint")),
                        ctx.getString(CtUrlHelper.getIdByName("string", "no_market_hint")));
            }
        }

        return bStartComment;
    }

    /**
     * 获取聚合广告配置平台
     *
     * @return
     */
    public static String getAdzConfigAppId() {
        String appId = "";
        try {
            // The class is looked up by reflection, so this module needs no compile-time link to
            // it. invoke(null, …) needs the method to be static. Any failure is printed and "" is
            // returned.
            Class<?> c = Class.forName("com.valdarix.jh.configmanager.DAUConfigFileManger");
            Method getAdzConfigAppId = c.getMethod("getAdzConfigAppId", Context.class);
            appId = (String) getAdzConfigAppId.invoke(null, UserApp.curApp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * 设置成人认证, 0: 成年, 1: 非成年, -1: 未认证
     *
     * @param type
     */
    public static void setCertificationInfo(int type) {
        // Stored under "DBTCertificationInfo", the key getCertificationInfo reads, with -2 as its
        // default when nothing was set.
        SharedPreferencesUtil.setInt(UserApp.curApp(), "DBTCertificationInfo", type);
    }

    /**
     * 获取成年信息: 0: 成年, 1: 非成年, -1: 未认证, 未设置时返回-2
     *
     * @return
     */
    public static int getCertificationInfo() {
        return SharedPreferencesUtil.getInt(UserApp.curApp(), "DBTCertificationInfo", -2);
    }


    /**
     * 是否AB测试广告类型
     *
     * @return
     */
    public static boolean isAdsABTest() {
        return false;
    }

    /**
     * 获取用户启动次数
     *
     * @return
     */
    public static int getUserLauncherCount() {
        return AppLuncherDayUtil.getInstance().getUserLauncherCount();
    }


    /**
     * 获取用户version变化启动次数
     *
     * @return
     */
    public static int getUpdateUserLauncherCount() {
        return AppLuncherDayUtil.getInstance().getUpdateUserLauncherCount();
    }


    public static boolean isPortrait(Activity act) {
        boolean isPor = false;
        // Only the exact PORTRAIT and LANDSCAPE requests are decided directly. Any other value,
        // such as unspecified or sensor, falls back to comparing the current screen size; 1080 by
        // 1920 counts as portrait, and a square screen does not.
        int ori = act.getRequestedOrientation();
        switch (ori) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                isPor = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                isPor = false;
                break;
            default:
                int width = getScreenWidth(act);
                int height = getScreenHeight(act);
                isPor = width < height;
        }

        return isPor;
    }

    /**
     * 添加用户启动次数
     *
     * @param context
     */
    public static void addeUserLauncher(Context context) {
        // Delegates to the AppLuncherDayUtil singleton, which also answers getUserLauncherCount,
        // getUpdateUserLauncherCount and isFirstLuncherEveryDay.
        AppLuncherDayUtil.getInstance().addeUserLauncher(context);
    }

    /**
     * 第一次启动每天
     *
     * @return true:第一次启动
     */
    public static boolean isFirstLuncherEveryDay() {
        return AppLuncherDayUtil.getInstance().isFirstLuncherEveryDay();
    }


    /**
     * 第一次启动app(新安装，启动次数为1)
     *
     * @return true:第一次启动
     */
    public static boolean isFirstLuncherInLife() {
        // True only when all three hold: the stored install version equals the current one, this
        // is launch day 1, and the play count is 1. Each getter writes its value on first read, so
        // on a fresh install this call also initialises them.
        boolean isNew = BaseActivityHelper.isInstallVersion(UserApp.curApp());
        int launcherCount = getPlayTimes(UserApp.curApp());
        int launcherDay = getLauncherDays(UserApp.curApp());
        return isNew == true && launcherDay == 1 && launcherCount == 1;
    }

    /**
     * 获取用户次数
     *
     * @param ctx
     */
    public static int getPlayTimes(Context ctx) {
        int playTimes = 0;
        if (ctx != null) {
            final String spKey = "user_playTimes";
            // A missing or zero "user_playTimes" is replaced with 1 and saved, so a non-null
            // context always gets at least 1 and a null context gets 0. Nothing here increments
            // the count.
            playTimes = SharedPreferencesUtil.getInt(ctx, spKey, 0);
            if (playTimes == 0) {
                playTimes = 1;
                SharedPreferencesUtil.setInt(ctx, spKey, playTimes);
            }
        }

        return playTimes;
    }

}
