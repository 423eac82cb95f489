/*
 * Implements every lifecycle callback as an empty method, so code holding an
 * ActivityLifecycleManager can call any of them with no effect.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : Activity生命周期接口的空实现
 * </pre>
 */
@Keep
public class ActivityLifecycleManagerTest implements ActivityLifecycleManager {
    @Override
    public void onActivityCreated() {
    }

    @Override
    public void onActivityStarted() {
    }

    @Override
    public void onActivityStopped() {
    }

    @Override
    public void onActivitySaveInstanceState() {
    }

    @Override
    public void onActivityResumed() {
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityDestroyed() {
    }
}
