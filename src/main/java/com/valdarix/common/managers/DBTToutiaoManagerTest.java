/*
 * Implements DBTToutiaoManager by writing each call and its arguments to the debug log through
 * UserApp.LogD and doing nothing else. It keeps no state and needs no init, so pause, resume,
 * register and purchase may come in any order and none are dropped, unlike the TeaAgent
 * implementation before its init.
 */
package com.valdarix.common.managers;

import android.content.Context;

import com.valdarix.common.UserApp;

public class DBTToutiaoManagerTest implements DBTToutiaoManager {
    public DBTToutiaoManagerTest() {
    }

    @Override
    public void initToutiao(Context context, String toutiaoName, String channel, int toutiaoId) {
        UserApp.LogD("DBTToutiaoManagerTest initToutiao toutiaoName:" + toutiaoName + " channel:" + channel + " toutiaoId:" + toutiaoId);

    }

    @Override
    public void onPause(Context context) {
        UserApp.LogD("DBTToutiaoManagerTest onPause");
    }

    @Override
    public void onResume(Context context) {
        UserApp.LogD("DBTToutiaoManagerTest onResume");
    }

    @Override
    public void setRegister(String method, boolean is_success) {
        UserApp.LogD("DBTToutiaoManagerTest setRegister method:" + method + " is_success:" + is_success);
    }

    @Override
    public void setPurchase(String content_type,String content_name,String content_id,int content_num,String payment_channel,String currency,boolean is_success,int currency_amount){
        // All eight purchase arguments are joined into one log line; null strings print as "null"
        // and no argument is checked.
        UserApp.LogD("DBTToutiaoManagerTest setPurchase content_type:" + content_type + " content_name:" + content_name + " content_id:" + content_id
                +" content_num:" + content_num + " payment_channel:" + payment_channel + " currency:" + currency + " is_success:" + is_success
        + " currency_amount:" + currency_amount);
    }

}
