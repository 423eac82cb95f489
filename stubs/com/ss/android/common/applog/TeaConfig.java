/*
 * Stand-in for Toutiao's applog SDK (com.ss.android.common.applog), which no reachable registry
 * serves. Plain: holds the settings and sends nothing.
 */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    final Context context;
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(Context context, String appName, String channel, int aid) {
        this.context = context;
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
