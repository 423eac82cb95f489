/*
 * Implements FacebookLoginManager with logging only; the callback passed to init is the only one
 * it ever reports to.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class FacebookLoginManagerTest implements FacebookLoginManager {
    @Override
    public void init(Context context, FacebookLoginCallback callback) {
        UserApp.LogD("FacebookLoginManagerTest init");
        if (callback != null) {
            // Reports an error at once during init, so the caller learns right away that no login
            // is possible; doLogin later reports nothing.
            callback.onError(new RuntimeException("没有实例"));
        }
    }

    @Override
    public void doLogin(Context context) {
        UserApp.LogD("FacebookLoginManagerTest doLogin");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApp.LogD("FacebookLoginManagerTest onActivityResult");
    }
}
