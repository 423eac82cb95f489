/*
 * Declares the AppsFlyer reporting operations. init takes the Application; the other methods
 * report a next-day start, a duration in milliseconds, an ad event and revenue. Resume and pause
 * hooks take the Activity.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : 封装AppsFlyer所有功能
 * </pre>
 */
@Keep
public interface DBTAFManager {

    /**
     * 初始化AppsFlyer
     */
    void init(Application application);

    /**
     * 检测如果是次日启动则上报
     */
    void onEventNextDayStartByAppsflyer(Activity activity);

    /**
     * 上报耗时
     *
     * @param eventId
     * @param label
     * @param duration(ms)
     */
    void onEventDurationByAppsflyer(Context context, String eventId, String label, int duration);

    /**
     * 发起广告后上报
     */
    void onEventByAds(Context context, String param);

    /**
     * 上报收入
     */
    void onEventRevenue(Context context, Float amount, String contentType, String contentId, String currency);

    /**
     * Hooks for the host activity's resume and pause.
     */
    void onResume(Activity activity);

    void onPause(Activity activity);

}
