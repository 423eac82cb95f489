/*
 * Declares analytics event reporting: plain events with an optional label and count, events
 * carrying a Map or Bundle of parameters, duration events in either form, and user properties set
 * by key.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import java.util.Map;

@Keep
public interface FirebaseManager {
    /**
     * Set once when the interface is initialised; getSimpleName gives the unqualified interface
     * name.
     */
    public static final String TAG = FirebaseManager.class.getSimpleName();

    /**
     * 初始化
     *
     * @param cxt
     */
    public void init(Context cxt);


    public void onEventDuration(String event_id, Map<String,Object> map);

    public void onEventDuration(String event_id, Bundle map);

    public void onEventBundle(String event_id, Bundle params);


    public void onEvent(String event_id);

    public void onEvent(String event_id, String label);

    public void onEvent(String event_id, int num);

    public void onEvent(String event_id, String label, int num);

    public void onEventMap(String event_id, Map<String, Object> param);

    public void setUserProperty(String key, String value);
}
