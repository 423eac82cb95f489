/*
 * A PrivacyManager that shows nothing and at once reports completion, with code 1 and its class
 * name, to the delegate; a null delegate is ignored.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.policy.PrivacyDelegate;

@Keep
public class PrivacyManagerTest implements PrivacyManager {
    @Override
    public void showPrivacy(Context context, PrivacyDelegate delegate) {
        if (null != delegate) {
            delegate.onComplete(1, "PrivacyManagerTest");
        }
    }
}
