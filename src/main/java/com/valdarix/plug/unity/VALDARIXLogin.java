/*
 * Connects the SDK's login features to Unity. getInstance runs the SDK login setup once, and
 * dbtLogin and switchLogin then start asynchronous flows. Their delegates pass on either the user
 * info string built with the activity or the failure message. getUserInfo reads the current user
 * synchronously, and overrideUserInfo hands straight to the SDK.
 */
package com.valdarix.plug.unity;

import android.app.Activity;

import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.managers.LoginDelegate;
import com.valdarix.common.managers.UserInfo;

/**
 * Singleton login bridge; results go to VALDARIXPlug as the string from UserInfo.toString or as the
 * error message.
 */
public class VALDARIXLogin {
    private static String TAG = VALDARIXLogin.class.getSimpleName();
    private static volatile VALDARIXLogin instance = null;
    private static Object lock = new Object();

    public static VALDARIXLogin getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    // The SDK login init runs exactly once, on first creation of the instance,
                    // and before the instance is published to other threads.
                    VALDARIXConfigure.loginInit();

                    instance = new VALDARIXLogin();
                }
            }
        }
        return instance;
    }

    /**
     * The result arrives later through the delegate, not as a return value. On success Unity
     * receives userInfo.toString(activity).
     */
    public void dbtLogin(final Activity activity) {
        VALDARIXConfigure.login(activity, new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                VALDARIXPlug.onLoginSuccessCallback(userInfo.toString(activity));
            }

            @Override
            public void onLoginFailed(int errorCode, String errMsg) {
                // Only the message is passed on; the numeric error code is dropped.
                VALDARIXPlug.onLoginFaildCallback(errMsg);
            }
        });
    }

    /**
     * Returns the string at once rather than through a callback, built with the same
     * toString(activity) the login callbacks use.
     */
    public String getUserInfo(final Activity activity) {
        return VALDARIXConfigure.getUserInfo(activity).toString(activity);
    }

    /**
     * Works like dbtLogin but reports through the switch-login callbacks, so Unity can tell the
     * two flows apart.
     */
    public void switchLogin(final Activity activity) {
        VALDARIXConfigure.switchLogin(activity, new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                VALDARIXPlug.onSwitchLoginSuccessCallback(userInfo.toString(activity));
            }

            @Override
            public void onLoginFailed(int errorCode, String errMsg) {
                VALDARIXPlug.onSwitchLoginFaildCallback(errMsg);
            }
        });
    }

    public void overrideUserInfo(final Activity activity) {
        VALDARIXConfigure.overrideUserInfo(activity);
    }
}
