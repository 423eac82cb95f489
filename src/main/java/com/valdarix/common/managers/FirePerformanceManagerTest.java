/*
 * Implements FirePerformanceManager by writing each call and its arguments to the debug log
 * through UserApp.LogD. It keeps no open traces, so stopTrace without a matching startTrace, or
 * the same id started twice, is only logged and never fails.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class FirePerformanceManagerTest implements FirePerformanceManager {

    public FirePerformanceManagerTest() {
    }

    @Override
    public void init() {
        UserApp.LogD("FirePerformanceManagerTest init");
    }

    @Override
    public void startTrace(String eventId) {
        UserApp.LogD("FirePerformanceManagerTest startTrace eventId:" + eventId);
    }

    @Override
    public void incrementMetric(String eventId, String label, int num) {
        UserApp.LogD("FirePerformanceManagerTest incrementMetric eventId:" + eventId + " label:" + label + " num:" + num);
    }

    @Override
    public void stopTrace(String eventId) {
        UserApp.LogD("FirePerformanceManagerTest stopTrace eventId:" + eventId);
    }

    @Override
    public void log(String msg) {
        UserApp.LogD("FirePerformanceManagerTest log msg:" + msg);

    }
}
