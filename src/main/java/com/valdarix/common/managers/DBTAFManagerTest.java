/*
 * Implements DBTAFManager by writing one debug log line per call and doing nothing else. The event
 * methods put their arguments into the log line, joined by slashes.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 * <pre>
 *     desc   : AppsFlyer统计自定义
 * </pre>
 */
@Keep
public class DBTAFManagerTest implements DBTAFManager {

    @Override
    public void init( Application ctx ) {
        UserApp.LogD("DBTAFManagerTest init");
    }


    @Override
    public void onEventNextDayStartByAppsflyer( Activity ctx ) {
        UserApp.LogD("DBTAFManagerTest onEventNextDayStartByAppsflyer");
    }

    @Override
    public void onEventDurationByAppsflyer( Context context, String event_id, String label, int ms ) {
        // For example, event id "level", label "1" and 1500 ms log
        // "event_id/label/ms:level/1/1500".
        UserApp.LogD("DBTAFManagerTest onEventDurationByAppsflyer event_id/label/ms:" + event_id + "/" + label + "/" + ms);
    }

    @Override
    public void onEventByAds(Context context, String label ) {
        UserApp.LogD("DBTAFManagerTest onEventByAds label：" + label);
    }

    /**
     * Logs the revenue report; the last parameter is the currency.
     */
    @Override
    public void onEventRevenue( Context context, Float amount, String contentType, String contentId, String currency ) {
        // amount is a boxed Float, so a null amount prints as "null" rather than throwing.
        UserApp.LogD("DBTAFManagerTest onEventRevenue amount/contentType/contentId/currency：" + amount + "/" + contentType + "/" + contentId + "/" + currency);
    }

    @Override
    public void onPause( Activity ctx ) {
        UserApp.LogD("DBTAFManagerTest onPause");
    }

    @Override
    public void onResume(Activity ctx ) {
        UserApp.LogD("DBTAFManagerTest onResume");
    }
}
