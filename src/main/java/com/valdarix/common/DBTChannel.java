/*
 * Holds the channel names as constants for comparison; the class has no methods and no state.
 */
package com.valdarix.common;

/**
 * 渠道标识，取自 DBTConstant.PUB_CHANNEL_TAGS
 */
public class DBTChannel {
    public static final String GOOGLE = "google";
    public static final String SAMSUNG = "samsung";
    public static final String AMAZON = "amazon";
    public static final String OPPO = "oppo";
}
