/*
 * Declares remote configuration: an init and a lookup that returns a string value for a key.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

@Keep
public interface FireconfigManager {
    public void init();
    public String getFireConfigValue(String key);
}
