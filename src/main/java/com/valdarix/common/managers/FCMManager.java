/*
 * Declares a test of whether a Bundle holds a message for this manager and a call that consumes
 * that Bundle.
 */
package com.valdarix.common.managers;

import android.os.Bundle;
import android.support.annotation.Keep;

@Keep
public interface FCMManager {
    public static final String TAG = "DBT-FCMManager";

    boolean isValidFCMBundle(Bundle bundle);

    void receiveMessageFromBundle(Bundle bundle);

}
