/*
 * Stand-in for the channel's pay platform module (its billing service can't be had here). Plain:
 * only the platform's part on DBTPayManagerCom. It charges nothing and answers with the pay
 * server's own order status, which stays unpaid until the server itself marks the order paid.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Keep;

import com.valdarix.common.pay.DBTPayData;

@Keep
public class DBTPayManagerImp extends DBTPayManagerCom {

    @Override
    protected void initPaySDK(Application context) {
        isInitSuccess = true;
    }

    @Override
    protected void loginPaySDK(Activity act, LoginDelegate delegate) {
        UserInfo userInfo = DBTClient.getManager(DBTLoginManager.class).getUserInfo(act);
        if (userInfo != null) {
            loginSucceed(userInfo, delegate);
        } else {
            loginFail(delegate);
        }
    }

    @Override
    protected void buyPaySDK(Activity act, DBTPayData payData, String info, PayDelegate delegate) {
        qryPayStatusByServer(payData, delegate);
    }

    @Override
    protected void exitPaySDK(Activity act, ExitDelegate delegate) {
        if (delegate != null) {
            delegate.showExit();
        }
    }
}
