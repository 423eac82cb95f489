/*
 * Encodes values for URLs as UTF-8 and keeps strings and ints in one private SharedPreferences
 * file, DAU_SHARE_PREF. The overloads without a Context use UserApp.curApp(), and writes go
 * through apply(), which updates memory at once and writes the file in the background.
 */
package com.valdarix.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdarix.common.UserApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding and the aggregator's own shared preferences. The helpers without a Context use the
 * current application.
 */
public class ClassUtil {

    private static final String SHARE_PREF_NAME = "DAU_SHARE_PREF";

    /**
     * null becomes "", so a missing value is sent as an empty parameter.
     */
    public static String toURLEncoded(String paramString) {
        // Null and "" both give "", so the caller never has to check for null; any other text is
        // form-encoded, for example "a b&c" becomes "a+b%26c".
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DAULogger.LogE("toURLEncoded error : " + paramString);
        }
        return "";
    }

    private static SharedPreferences getSharePref(Context context) {
        return context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharePrefParamValue(Context context, String key, String defValue) {
        return getSharePref(context).getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void setSharePrefParamValue(Context context, String key, String value) {
        getSharePref(context).edit().putString(key, value).apply();
    }

    public static String getSharePrefParamValue(String key, String defValue) {
        return getSharePrefParamValue(UserApp.curApp(), key, defValue);
    }

    public static void setSharePrefParamValue(String key, String value) {
        setSharePrefParamValue(UserApp.curApp(), key, value);
    }

    /**
     * An int read of a key that was stored as a string throws ClassCastException, so each key must
     * keep one type.
     */
    public static int getSharePrefParamIntValue(String key, int defValue) {
        return getSharePref(UserApp.curApp()).getInt(key, defValue);
    }

    public static void setSharePrefParamIntValue(String key, int value) {
        getSharePref(UserApp.curApp()).edit().putInt(key, value).apply();
    }
}
