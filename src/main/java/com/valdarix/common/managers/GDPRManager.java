package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * GDPR consent flow, from the launch screen or from within the app.
 */
@Keep
public interface GDPRManager {
    public static final String TAG = "DBT-GDPRManager";
    /**
     * 初始化GDPR
     * @param cxt
     */
    void init(Context cxt);

    /**
     * 是否需要显示
     * @return
     */
    boolean locationInEeaOrUnknown();

    /**
     * 在启动图中弹框
     * @param ctx
     * @param delegate
     */
    void showGDPRInLuncher(Context ctx, GDPRDelegate delegate);
    void showGDPRInApp(Context ctx, GDPRDelegate delegate);

    /**
     * 是否是显示的GDPR
     * @return true 一直显示过GDPR，不用再单独处理 false:没有显示过，需要年龄判断
     */
    boolean isShowGDPRDialog();
}
