/*
 * Declares crash reporting that is set up with a Context, plus a call that records a Throwable.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface FireCrashManager {
    void init(Context context);

    void logException(Throwable e);

}
