/*
 * Declares performance tracing keyed by string event ids: traces are started and stopped by id,
 * metrics add a labelled count under an id, and log records free text. The constants are fixed
 * trace ids, each a string starting with dbt_, to pass as eventId so that start, increment and
 * stop calls name the same trace.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

@Keep
public interface FirePerformanceManager {
    public static final String EVENT_ID_APPLICTION = "dbt_appliction";
    public static final String EVENT_ID_STRATACT = "dbt_startAct";
    public static final String EVENT_ID_WELCOMEACT = "dbt_welcomeAct";
    public static final String EVENT_ID_GAMEACT = "dbt_gameAct";
    public static final String EVENT_ID_GDPR = "dbt_gdpr";
    public static final String EVENT_ID_START_TOTAL = "dbt_start_total";
    public static final String EVENT_ID_AD_CONFIG = "dbt_ad_config";
    public static final String EVENT_ID_ONLINE_TIME_CONFIG = "dbt_online_config";
    public static final String EVENT_ID_GAME_START = "dbt_game_start";
    public static final String EVENT_ID_POST_FIRST_EVENT = "dbt_post_first_event";


    public void init();


    public void startTrace(String eventId);

    public void incrementMetric(String eventId, String label, int num);

    public void stopTrace(String eventId);


    /**
     * 记录一个log
     *
     * @param msg
     */
    void log(String msg);
}
