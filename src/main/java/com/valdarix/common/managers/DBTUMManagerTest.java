/*
 * Implements DBTUMManager by logging each call with its arguments through UserApp.LogD; nothing is
 * sent and no state is kept. Unlike the Umeng-backed version, initUM does not check its ids, the
 * counted onEvent variants log one line carrying num instead of repeating the event, and onResume
 * and onPause need no prior init.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class DBTUMManagerTest implements DBTUMManager {
    @Override
    public void initUM(Context ctx, String umengId, String channel) {
        UserApp.LogD("DBTUMManagerTest initUMeng umengId:" + umengId + " channel:" + channel);
    }

    @Override
    public void onResume(Activity act) {
        UserApp.LogD("DBTUMManagerTest onResume");
    }

    @Override
    public void onPause(Activity act) {
        UserApp.LogD("DBTUMManagerTest onPause");
    }

    @Override
    public void onEvent(Context context, String event_id, String label) {
        UserApp.LogD("DBTUMManagerTest onEnvent:event_id=" + event_id + " label=" + label);
    }

    @Override
    public void onEvent(Context context, String event_id, int num) {
        // Logs one line with the count as n, where the sending implementation repeats the event
        // num times.
        UserApp.LogD("DBTUMManagerTest onEvent:event_id=" + event_id + " n=" + num);
    }

    @Override
    public void onEvent(Context context, String event_id) {
        UserApp.LogD("DBTUMManagerTest onEvent:event_id=" + event_id);
    }

    @Override
    public void onEvent(Context context, String event_id, String label, int num) {

        UserApp.LogD("DBTUMManagerTest onEvent:event_id=" + event_id + " label=" + label + " n=" + num);
    }

    @Override
    public void onEventDuration(Context context, String event_id, int ms) {
        UserApp.LogD("DBTUMManagerTest onEventDuration:event_id=" + event_id + " ms=" + ms);
    }

    @Override
    public void onEventDuration(Context context, String event_id, String label, int ms) {
        UserApp.LogD("DBTUMManagerTest onEventDuration:event_id=" + event_id + " label=" + label + " ms=" + ms);
    }
}
