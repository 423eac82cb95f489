/*
 * Sends analytics to the Umeng MobclickAgent and UMConfigure libraries. initUM configures the SDK
 * only when both ids are present: it sets the channel, turns on encryption, initialises for a
 * phone device and switches page tracking to manual. Counted events become repeated plain events
 * and duration events become event values. onResume and onPause pass the activity straight through
 * without checking whether init ran.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DBTUMManagerImp implements DBTUMManager {
    public static final String TAG = "DBT-UMManagerImp";


    public DBTUMManagerImp() {


    }

    /**
     * 初始化友盟
     *
     * @param context
     * @param umengId
     * @param channel
     */
    @Override
    public void initUM(Context context, String umengId, String channel) {

        // TextUtils.isEmpty is true for null and for "", so either missing value aborts init and
        // leaves the SDK unconfigured, with only a log line to show it.
        if (TextUtils.isEmpty(umengId) || TextUtils.isEmpty(channel)) {
            UserApp.LogD(TAG,"初始化Umeng,umengId/channel：无效没有成功初始化");
            return;
        }

        UMUtils.setChannel(context.getApplicationContext(), channel);
        UMConfigure.setEncryptEnabled(true);
        // The channel setter and the init call both get the application context, not the passed
        // context, so an activity given here is not handed to the SDK.
        UMConfigure.init(context.getApplicationContext(), umengId, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UserApp.LogD(TAG,"初始化Umeng,umengId:" + umengId + ", channel:" + channel);
        // 页面统计改为手动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

    }

    @Override
    public void onResume(Activity act) {
        MobclickAgent.onResume(act);
    }

    @Override
    public void onPause(Activity act) {
        MobclickAgent.onPause(act);
    }

    @Override
    public void onEvent(Context context, String event_id, String label) {
        UserApp.LogD(TAG,"onEvent, event_id:" + event_id + ", label:" + label);
        MobclickAgent.onEvent(context, event_id, label);
    }

    @Override
    public void onEvent(Context context, String event_id, int num) {
        // Sends num separate events without a label; num 3 gives three onEvent calls, and zero or
        // a negative num sends none.
        for (int i = 0; i < num; i++) {
            MobclickAgent.onEvent(context, event_id);
        }
    }

    @Override
    public void onEvent(Context context, String event_id) {
        UserApp.LogD(TAG,"onEvent, event_id:" + event_id);
        MobclickAgent.onEvent(context, event_id);
    }

    @Override
    public void onEvent(Context context, String event_id, String label, int num) {
        for (int i = 0; i < num; i++) {
            MobclickAgent.onEvent(context, event_id, label);
        }
    }

    @Override
    public void onEventDuration(Context context, String event_id, int ms) {
        UserApp.LogD(TAG,"onEventDuration, event_id:" + event_id + ", ms:" + ms);

        Map<String,String> map = new HashMap<>();
        map.put("event_id", event_id);
        // ms becomes the event's numeric value, and the map repeats the event id under the key
        // "event_id"; for example event "load" with 250 ms sends value 250 with map
        // {event_id=load}.
        MobclickAgent.onEventValue(context, event_id, map, ms);

    }

    @Override
    public void onEventDuration(Context context, String event_id, String label, int ms) {
        UserApp.LogD(TAG,"onEventDuration, event_id:" + event_id + ",label:" + label + ", ms:" + ms);
        Map<String,String> map = new HashMap<>();
        map.put("event_id", event_id);
        map.put("label",label);
        MobclickAgent.onEventValue(context, event_id, map, ms);
    }


}
