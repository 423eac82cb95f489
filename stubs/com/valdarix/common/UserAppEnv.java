/*
 * Stand-in for the maker's UserAppEnv, the bridge to its native library, which can't be had.
 * Plain: initStaticLibrary loads nothing, and jniCall hands its input back unchanged (nothing is
 * encrypted, nothing is decoded).
 */
package com.valdarix.common;

import android.content.Context;

public class UserAppEnv {
    public static Context appContext = null;
    private static final UserAppEnv appEnv = new UserAppEnv();

    public static void initStaticLibrary(Context context) {
    }

    public static UserAppEnv getAppEnv() {
        return appEnv;
    }

    public static Context getAppMain() {
        return appContext;
    }

    public Object jniCall(String op, String input) {
        return input;
    }
}
