/*
 * Contract for showing a privacy prompt and reporting its result to a PrivacyDelegate.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.policy.PrivacyDelegate;

@Keep
public interface PrivacyManager {
    void showPrivacy(Context context, PrivacyDelegate delegate);
}
