/*
 * Implements DBTPayManager without a payment platform: every method writes a debug line through
 * UserApp.LogD, and each callback is answered at once on the caller's thread with a fixed result.
 * Login always fails with code -999, purchases always complete, result notifications always
 * succeed, and exit goes straight to the delegate's showExit. Queries report no pay limit, no
 * certification need and market type 0. Lifecycle calls only log, so no call order is required.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTPayInfo;

@Keep
public class DBTPayManagerTest implements DBTPayManager {

    public DBTPayManagerTest() {
    }

    @Override
    public void init(Activity activity) {
        UserApp.LogD("DBTPayManagerTest init ");

    }

    @Override
    public void init(Activity activity, boolean b) {
        UserApp.LogD("DBTPayManagerTest init isLogin:" + b);

    }

    @Override
    public void thirdUserLogin(Activity activity, LoginDelegate loginDelegate) {
        UserApp.LogD("DBTPayManagerTest thirdUserLogin ");
        if (loginDelegate != null) {
            // Reports failure with code -999 and a fixed message, so a caller waiting on login
            // always gets an answer; a null delegate gets nothing.
            loginDelegate.onLoginFailed(-999, "没有集成支付平台登录");
        }
    }

    @Override
    public void initInApplication(Application application) {
        UserApp.LogD("DBTPayManagerTest initInApplication ");
    }

    @Override
    public void buyProduct(Activity activity, DBTPayInfo dbtPayInfo, PayDelegate payDelegate) {
        // dbtPayInfo must be non-null, because its toString runs before the delegate is checked.
        UserApp.LogD("DBTPayManagerTest buyProduct data:" + dbtPayInfo.toString());
        if (payDelegate != null) {
            // Reports success at once, with an empty first argument and "1" as the second, without
            // charging anything.
            payDelegate.onPayComplete("","1");
        }
    }

    @Override
    public void notifyProductResult(Activity ctx, String dbtOrderNo, String cpResultStatus, String cpResultMsg, NotifyDelegate notifyDelegate) {
        UserApp.LogD("DBTPayManagerTest notifyProductResult ");
        if (notifyDelegate != null) {
            notifyDelegate.onNotifySuccess();
        }
    }

    @Override
    public void resume(Activity activity) {
        UserApp.LogD("DBTPayManagerTest resume ");
    }

    @Override
    public void pause(Activity activity) {
        UserApp.LogD("DBTPayManagerTest pause ");
    }

    @Override
    public void stop(Activity activity) {
        UserApp.LogD("DBTPayManagerTest stop ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        UserApp.LogD("DBTPayManagerTest onActivityResult ");

    }

    @Override
    public void exit(Activity act, ExitDelegate exitDelegate) {
        UserApp.LogD("DBTPayManagerTest exit ");
        if (exitDelegate != null) {
            // Goes straight to the delegate's showExit, so the caller's own exit handling decides
            // what follows.
            exitDelegate.showExit();
        }

    }

    @Override
    public void startCertification(CertificationDelegate certificationDelegate, int gameCert) {
        // Never calls certificationDelegate, so a flow that waits for its answer gets none from
        // this class.
        UserApp.LogD("DBTPayManagerTest startCertification");

    }

    @Override
    public boolean isLimitPay() {
        UserApp.LogD("DBTPayManagerTest isLimitPay");

        return false;
    }

    @Override
    public boolean needCertification(boolean b) {
        UserApp.LogD("DBTPayManagerTest needCertification");

        return false;
    }

    @Override
    public int getMarketType() {
        UserApp.LogD("DBTPayManagerTest getMarketType ");
        return 0;

    }

    @Override
    public void jumpLeisureSubject() {
        UserApp.LogD("DBTPayManagerTest jumpLeisureSubject ");
    }
    
}
