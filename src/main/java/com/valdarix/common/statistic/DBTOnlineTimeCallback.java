package com.valdarix.common.statistic;

import android.support.annotation.Keep;

/**
 * Told by DBTOnlineTimeAgent on its timer thread each time it saves the online time.
 */
@Keep
public interface DBTOnlineTimeCallback {
    /**
     * @param liveTime       the saved total online time in seconds
     * @param durationSecond the seconds added by this save
     */
    void onLiveTimeSave(Long liveTime, int durationSecond);
}
