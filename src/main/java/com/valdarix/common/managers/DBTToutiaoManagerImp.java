/*
 * Forwards analytics calls to the TeaAgent and EventUtils libraries, guarded by one flag.
 * initToutiao builds a TeaConfig from the name, channel and id, starts TeaAgent and then sets
 * isInit. Every other method checks isInit first, so pause, resume, register and purchase calls
 * made before init are dropped without even a log line.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

public class DBTToutiaoManagerImp implements DBTToutiaoManager {
    /**
     * Becomes true after the first initToutiao and is never set back, so a second init call runs
     * TeaAgent.init again while the flag is already true.
     */
    boolean isInit = false;
    public DBTToutiaoManagerImp() {
    }

    @Override
    public void initToutiao(Context context, String toutiaoName, String channel, int toutiaoId) {
        Log.d("DBTToutiaoManagerImp", "initToutiao toutiaoName:" + toutiaoName + " channel:" + channel + " toutiaoId:" + toutiaoId);

        // toutiaoId is passed as the aid of the config; no argument is checked for null or empty
        // before TeaAgent.init.
        TeaAgent.init(TeaConfigBuilder.create(context).setAppName(toutiaoName).setChannel(channel).setAid(toutiaoId).createTeaConfig());
        isInit = true;
    }

    @Override
    public void onPause(Context context) {
        if (isInit) {
            Log.d("DBTToutiaoManagerImp", "onPause");

            TeaAgent.onPause(context);

        }
    }

    @Override
    public void onResume(Context context) {
        if (isInit) {
            Log.d("DBTToutiaoManagerImp", "onResume");
            TeaAgent.onResume(context);
        }
    }

    @Override
    public void setRegister(String method, boolean is_success) {
        if (isInit) {
            Log.d("DBTToutiaoManagerImp", "setRegister method:" + method + " is_success:" + is_success);
            EventUtils.setRegister(method, is_success);

        }
    }

    @Override
    public void setPurchase(String content_type,String content_name,String content_id,int content_num,String payment_channel,String currency,boolean is_success,int currency_amount){
        if (isInit) {
            Log.d("DBTToutiaoManagerImp", "setPurchase content_type:" + content_type + " content_name:" + content_name + " content_id:" + content_id
                    +" content_num:" + content_num + " payment_channel:" + payment_channel + " currency:" + currency + " is_success:" + is_success
                    + " currency_amount:" + currency_amount);
            EventUtils.setPurchase(content_type,content_name,content_id,content_num,payment_channel,currency,is_success,currency_amount);

        }
    }
}
