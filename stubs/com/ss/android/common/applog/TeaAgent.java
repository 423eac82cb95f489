/*
 * Stand-in for Toutiao's applog SDK (com.ss.android.common.applog), which no reachable registry
 * serves. Plain: accepts the calls and sends nothing.
 */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaAgent {
    public static void init(TeaConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
