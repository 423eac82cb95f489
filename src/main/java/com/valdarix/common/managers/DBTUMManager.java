/*
 * Declares the statistics calls. These are a one-time init with an app id and a channel, pause and
 * resume calls that take the Activity, and event logging by id with an optional label, count or
 * duration in milliseconds.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : 友盟统计接口
 * </pre>
 */
@Keep
public interface DBTUMManager {
    void initUM(Context context, String umengId, String channel);

    void onResume(Activity act);

    void onPause(Activity act);

    void onEvent(Context context, String event_id, String label);

    void onEvent(Context context, String event_id, int num);

    void onEvent(Context context, String event_id);

    void onEvent(Context context, String event_id, String label, int num);

    void onEventDuration(Context context, String event_id, int ms);

    void onEventDuration(Context context, String event_id, String label, int ms);
}
