/*
 * Implements the certification interface by only writing a debug log line for each call.
 * startCheckForResult also reports a result to its callback at once.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 * <pre>
 *     desc   : 实名认证接口的测试实现
 * </pre>
 */
@Keep
public class CertificationManagerTest implements CertificationManager {

    @Override
    public void startCheck(Context mContext) {
        UserApp.LogD("CertificationManagerTest startCheck");
    }

    @Override
    public void startCheckForResult(Context mContext, boolean toGame, CertificationResultCallback resultCallback) {
        UserApp.LogD("CertificationManagerTest startCheckForResult");
        // Always reports success and adult. The callback runs on the caller's thread before
        // startCheckForResult returns, and a null callback throws here.
        resultCallback.onResult(true,true);
    }

    @Override
    public void showLimitPayDialog(Context mContext) {
        UserApp.LogD("CertificationManagerTest showLimitPayDialog");
    }

    @Override
    public void startCheckFromPayLimit(Context mContext) {
        UserApp.LogD("CertificationManagerTest startCheckFromPayLimit");
    }

    @Override
    public void setManualUnderageLimitInfo(boolean isManualUnderage,boolean isPayFlag, int dayMaxPrice) {
        UserApp.LogD("CertificationManagerTest setManualUnderageLimitInfo");
    }
}
