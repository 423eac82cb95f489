package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : 实名认证接口
 * </pre>
 */
@Keep
public interface CertificationManager {

    /**
     * 开始登录实名认证
     */
    void startCheck(Context mContext);

    /**
     * 开始实名认证并回调结果
     * toGame   是否跳转游戏主界面
     * resultCallback 认证结果回调
     */
    void startCheckForResult(Context mContext, boolean toGame , CertificationResultCallback resultCallback);

    /**
     * 只处理游戏进入触发的限制支付逻辑
     */
    void showLimitPayDialog(Context mContext);

    /**
     * 由支付触发的限制支付逻辑
     */
    void startCheckFromPayLimit(Context mContext);

    /**
     * 设置接入方通过客户端设置的未成年人信息
     */
    void setManualUnderageLimitInfo(boolean isManualUnderage,boolean isPayFlag, int dayMaxPrice);
}
