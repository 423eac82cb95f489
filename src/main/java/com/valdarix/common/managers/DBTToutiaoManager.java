/*
 * Declares analytics calls: an init taking an app name, a channel and a numeric id, pause and
 * resume hooks, and register and purchase events that each carry a success flag.
 */
package com.valdarix.common.managers;

import android.content.Context;

public interface DBTToutiaoManager {
    void initToutiao(Context context, String toutiaoName, String channel, int toutiaoId);

    void onPause(Context context);

    void onResume(Context context);

    void setRegister(String method, boolean is_success);

    void setPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount);
}
