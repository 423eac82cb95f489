/*
 * Abstract base for login managers that collects app and device identity into a shared AppInfoBean
 * when init runs, and gives empty defaults for the other DBTLoginManager methods. appInfo is null
 * until init is called, and getUserInfo returns null unless a subclass overrides it.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;

public abstract class DBTLoginManagerCom implements DBTLoginManager {
    /**
     * Public and null until init runs; each init call replaces it with a new bean rather than
     * updating the old one.
     */
    public AppInfoBean appInfo = null;

    @Override
    public void init() {
        appInfo = new AppInfoBean();
        // The DBT id and the package field both take the same package name.
        appInfo.setDbtId(UserApp.curApp().getPackageName());//app唯一编号
        appInfo.setPkg(UserApp.curApp().getPackageName());//应用包名
        appInfo.setFstInstVer(BaseActivityHelper.getInstallVersion(UserApp.curApp()));//初次安装版本
        appInfo.setAppVer(UserApp.getVersionName(UserApp.curApp()));//应用版本
        appInfo.setChnl(UserApp.getAppChannel());//应用渠道编号
        appInfo.setOriChnl(UserApp.getUmengChannel());//应用安装包渠道编号
        appInfo.setAdrId(UserApp.getAndroidId());//androi唯一标识符
        appInfo.setDeviceId(UserApp.getDeviceId(false));//获取设备唯一标识
        appInfo.setImei(UserApp.getIMEI());//imei号
        // OS version is stored as the numeric SDK level in text form, for example "28", not the
        // release name.
        appInfo.setOsVer(String.valueOf(Build.VERSION.SDK_INT));//系统版本号
        appInfo.setBrand(Build.BRAND);//设备品牌
        appInfo.setDeviceModel(UserApp.getMode());//设备型号
        appInfo.setLang(UserApp.getOsLanguage(UserApp.curApp()));//系统语言
    }
    @Override
    public void login(Activity act,LoginConfigBean bean,LoginDelegate delegate) {

    }

    @Override
    public UserInfo getUserInfo(Context ctx) {
        return null;
    }

    @Override
    public void switchLogin(Activity act,LoginConfigBean logininfo,LoginDelegate delegate) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void overrideUserInfo(Activity act,String coverType) {

    }
}
