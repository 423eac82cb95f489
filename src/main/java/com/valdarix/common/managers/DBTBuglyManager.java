/*
 * Declares the one call that starts crash reporting, given a context and the app's id.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : Bugly崩溃统计接口
 * </pre>
 */
@Keep
public interface DBTBuglyManager {
    void initBugly(Context context, String buglyId);
}
