package com.valdarix.jh.utils;

import com.valdarix.common.DBTLogger;

/**
 * Logging of the ad aggregator; everything goes through DBTLogger, which hides the text unless
 * logging is switched on.
 */
public class DAULogger {

    private static final String TAG = "DAU-SDK";
    private static final String TAG_DEBUG = "DAU-SDK-DEBUG";
    private static final String TAG_CONFIG = "DAU-SDK-CONFIG";

    public static void LogD(String msg) {
        DBTLogger.LogD(TAG, msg);
    }

    /**
     * Detail logs, written only while DBTLogger.LogEnabled is on.
     */
    public static void LogDByDebug(String msg) {
        // Here the message is dropped before it reaches DBTLogger. LogD always passes it on.
        if (DBTLogger.LogEnabled) {
            DBTLogger.LogD(TAG_DEBUG, msg);
        }
    }

    /**
     * Config messages get their own tag so they can be filtered apart from the rest.
     */
    public static void LogDForConfig(String msg) {
        DBTLogger.LogD(TAG_CONFIG, msg);
    }

    public static void LogE(String msg) {
        DBTLogger.LogE(TAG, msg);
    }
}
