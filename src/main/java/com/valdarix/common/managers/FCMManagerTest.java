/*
 * Implements FCMManager by logging each call with the interface TAG as prefix; isValidFCMBundle
 * always answers false, so a caller that checks first never treats a Bundle as a message.
 */
package com.valdarix.common.managers;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class FCMManagerTest implements FCMManager {
    public FCMManagerTest() {
    }

    @Override
    public boolean isValidFCMBundle(Bundle bundle) {
        UserApp.LogD(TAG + "FCMManagerTest#isValidFCMBundle");
        return false;
    }

    @Override
    public void receiveMessageFromBundle(Bundle bundle) {
        UserApp.LogD(TAG + "FCMManagerTest#receiveMessageFromBundle");
    }
}
