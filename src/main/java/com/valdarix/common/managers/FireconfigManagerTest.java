/*
 * Implements FireconfigManager with logging only; getFireConfigValue returns an empty string for
 * every key, so callers get "" rather than null.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class FireconfigManagerTest implements FireconfigManager {
    @Override
    public void init() {
        UserApp.LogD("FireconfigManagerTest init");
    }

    @Override
    public String getFireConfigValue(String key) {
        UserApp.LogD("FireconfigManagerTest getFireConfigValue:key=" + key);

        return "";
    }
}
