package com.valdarix.common.managers;

import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : Activity生命周期接口
 * </pre>
 */
@Keep
public interface ActivityLifecycleManager {

    /**
     * 透出当前游戏Activity的OnCreate
     */
    void onActivityCreated();

    /**
     * 透出当前游戏Activity的OnStart
     */
    void onActivityStarted();

    /**
     * 透出当前游戏Activity的OnStop
     */
    void onActivityStopped();

    /**
     * 透出当前游戏Activity的OnSaveInstanceState
     */
    void onActivitySaveInstanceState();

    /**
     * 透出当前游戏Activity的OnResume
     */
    void onActivityResumed();

    /**
     * 透出当前游戏Activity的OnPause
     */
    void onActivityPaused();

    /**
     * 透出当前游戏Activity的OnDestroy
     */
    void onActivityDestroyed();
}
