/*
 * Implements FirebaseManager by writing each call to the debug log through UserApp.LogD and
 * keeping no state, so no call order is needed and init may be skipped.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

import java.util.Map;

@Keep
public class FirebaseManagerTest implements FirebaseManager {
    public FirebaseManagerTest() {
    }

    /**
     * 初始化
     *
     * @param cxt
     */
    @Override
    public void init(Context cxt) {
        UserApp.LogD("FirebaseManagerTest init");
    }

    @Override
    public void onEventDuration(String event_id, Map<String, Object> map) {
        // The map must be non-null, because its toString builds the log line; a null map throws
        // NullPointerException.
        UserApp.LogD("FirebaseManagerTest onEventDuration:event_id=" + event_id + " map=" + map.toString());
    }

    @Override
    public void onEventDuration(String event_id, Bundle map) {
        // The Bundle must be non-null here and in onEventBundle, for the same toString reason.
        UserApp.LogD("FirebaseManagerTest onEventDuration:event_id=" + event_id + " bundle=" + map.toString());
    }

    @Override
    public void onEventBundle(String event_id, Bundle bundle) {
        UserApp.LogD("FirebaseManagerTest onEventBundle:event_id=" + event_id + " bundle=" + bundle.toString());
    }

    @Override
    public void onEvent(String event_id) {
        UserApp.LogD("FirebaseManagerTest onEvent:event_id=" + event_id);
    }

    @Override
    public void onEvent(String event_id, String label) {
        UserApp.LogD("FirebaseManagerTest onEvent:event_id=" + event_id + " label=" + label);
    }

    @Override
    public void onEvent(String event_id, int num) {
        UserApp.LogD("FirebaseManagerTest onEvent:event_id=" + event_id);
    }

    @Override
    public void onEvent(String event_id, String label, int num) {
        UserApp.LogD("FirebaseManagerTest onEvent:event_id=" + event_id + " label=" + label + " num=" + num);
    }

    @Override
    public void onEventMap(String event_id, Map<String, Object> param) {
        // param must be non-null for the same toString reason.
        UserApp.LogD("FirebaseManagerTest onEventMap:event_id=" + event_id + " param=" + param.toString());
    }

    @Override
    public void setUserProperty(String key, String value) {
        UserApp.LogD("FirebaseManagerTest setUserProperty key=" + key + " value=" + value);
    }
}
