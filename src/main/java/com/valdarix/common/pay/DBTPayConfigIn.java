package com.valdarix.common.pay;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A pay channel's own account data, given by a pay manager's getPayConfigIn() and sent with a new
 * order as ext1 (appKey), ext2 (appId) and ext3 (appCpId).
 */
@Keep
public class DBTPayConfigIn implements Serializable {
    /**
     * Each value is copied as is into the order's ext1, ext2 and ext3, so swapping two setters
     * mixes up the channel's values.
     */
    private String appKey;
    private String appId;
    private String appCpId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppCpId() {
        return appCpId;
    }

    public void setAppCpId(String appCpId) {
        this.appCpId = appCpId;
    }
}
