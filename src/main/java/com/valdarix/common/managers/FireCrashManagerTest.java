/*
 * Implements FireCrashManager by writing debug log lines only; init keeps nothing and logException
 * logs the throwable's message.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class FireCrashManagerTest implements FireCrashManager {
    public FireCrashManagerTest() {
    }

    @Override
    public void init(Context context) {
        UserApp.LogD("FireCrashManagerTest init");

    }

    @Override
    public void logException(Throwable e) {
        // A null throwable is accepted and logged as null instead of throwing.
        if (e != null) {
            UserApp.LogD("FireCrashManagerTest logException e:" + e.getMessage());
        } else {
            UserApp.LogD("FireCrashManagerTest logException e: null" );

        }

    }
}
