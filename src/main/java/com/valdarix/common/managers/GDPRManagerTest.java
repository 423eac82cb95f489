/*
 * Implements GDPRManager without any prompt: the location check and the shown-dialog check both
 * answer false, and init does nothing.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class GDPRManagerTest implements GDPRManager {
    public GDPRManagerTest() {
    }

    @Override
    public void init(Context cxt) {

    }

    @Override
    public boolean locationInEeaOrUnknown() {
        return false;
    }

    @Override
    public void showGDPRInLuncher(Context ctx, GDPRDelegate delegate) {
        if (delegate != null) {
            // Completes the launcher step at once with code 1 and a fixed message, while
            // showGDPRInApp never calls its delegate.
            delegate.onComplete(1, "默认不需要GDPR");
        }

    }

    @Override
    public void showGDPRInApp(Context ctx, GDPRDelegate delegate) {

    }

    @Override
    public boolean isShowGDPRDialog() {
        return false;
    }
}
