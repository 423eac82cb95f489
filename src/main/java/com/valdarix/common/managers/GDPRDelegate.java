/*
 * Receives the result code and message when a GDPR step finishes.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

@Keep
public interface GDPRDelegate {
    public void onComplete(int resultCode, String msg);
}
