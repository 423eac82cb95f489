package com.valdarix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the SDK's own values in one private preferences file. A getter for a key that
 * holds a value of another type throws ClassCastException, as SharedPreferences does; callers
 * such as ChannelUtil rely on that to fall back to the string form.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "dbt_common_sp";

    private static SharedPreferences getSp(Context context) {
        // All callers share this one file, so every key shares one namespace.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk in the background; the new value is read back from memory at once,
        // but a crash right after may lose it.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }
}
