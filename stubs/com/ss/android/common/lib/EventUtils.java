/*
 * Stand-in for Toutiao's applog SDK (com.ss.android.common.lib.EventUtils), which no reachable
 * registry serves. Plain: accepts the events and sends nothing.
 */
package com.ss.android.common.lib;

public class EventUtils {
    public static void setRegister(String method, boolean is_success) {
    }

    public static void setPurchase(String content_type, String content_name, String content_id, int content_num,
                                   String payment_channel, String currency, boolean is_success, int currency_amount) {
    }
}
