/*
 * Starts Bugly crash reporting only when a non-empty app id is given. The channel comes from
 * UserApp, debug mode is off, and the user id is the IMEI, or the Android ID when the IMEI is
 * empty. An empty app id only logs that nothing was initialized.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.tencent.bugly.crashreport.CrashReport;

@Keep
public class DBTBuglyManagerImp implements DBTBuglyManager {
    public final static String TAG = "DBT-BuglyManagerImp";

    @Override
    public void initBugly( Context context, String buglyId ) {
        if (!TextUtils.isEmpty(buglyId)){
            // 设置渠道
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(UserApp.getUmengChannel());
            CrashReport.initCrashReport(context, buglyId, false, strategy);
            String imei = UserApp.getIMEI();
            if (!TextUtils.isEmpty(imei)){
                CrashReport.setUserId(imei);
            }else{
                CrashReport.setUserId(UserApp.getAndroidId());
            }
            UserApp.LogD(TAG,"初始化Bugly,BuglyID："+buglyId);
        }else{
            UserApp.LogD(TAG,"初始化Bugly,BuglyID：无效没有成功初始化");
        }
    }

}
