package com.valdarix.common.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

/**
 * Reads build properties (for example ro.miui.notch) through the hidden android.os.SystemProperties.
 */
public class UserSystemProperties {

    /**
     * @return the property as an int, or def when it is missing, not a number or cannot be read
     */
    @SuppressLint("PrivateApi")
    public static int getInt(String key, int def) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // Reflection lets a missing class or method fall to def instead of failing the caller.
            return (Integer) getInt.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
