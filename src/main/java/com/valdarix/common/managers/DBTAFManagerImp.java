/*
 * Supplies AppsFlyer start-up steps to DBTAFManagerCom. initAFSdk does nothing beyond a log when
 * isInitedAF is already true; otherwise it initializes the SDK only if the pad filter passes.
 * delayDone uploads online time.
 */
package com.valdarix.common.managers;

import android.app.Application;
import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : AppsFlyer统计实现
 * </pre>
 */
@Keep
public class DBTAFManagerImp extends DBTAFManagerCom {
    @Override
    protected void initAFSdk(Application application) {
        logD("AppsFlyer非延迟功能集成成功");
        if (isInitedAF) {
            log("已经初始化AF直接返回");
        } else {
            if (checkPadFilter()) {
                logD("初始化AF开始");
                isAFReady = true;
                iniAF(application);
                logD("初始化AF结束");
            }
            // isDelayDone records whether the delay condition already held at start. When it did,
            // online time uploads right away; otherwise the upload is left to delayDone.
            if (checkDelayDone()) {
                isDelayDone = true;
                uploadOnlineTime();
            } else {
                isDelayDone = false;
            }
            registOnlineTimeCallback(application);
        }
    }

    @Override
    protected void delayDone(Application application) {
        uploadOnlineTimeInMain();
    }
}
