package com.valdarix.common.managers;

/**
 * <pre>
 *     desc   : 实名认证回调监听
 * </pre>
 */
public interface CertificationDelegate {

    /**
     * 认证成功回调
     * isAdult: 是否是成年人实名认证成功，true为成人 false为未成年人
     */
    void onSuccess(boolean isAdult);

    /**
     * 认证失败回调
     * code: 错误码
     * message: 错误信息
     */
    void onFailed(int code,String message);

    /**
     * 点击跳过按钮回调
     * skipCount: 跳过次数
     */
    void onSkip(int skipCount);
}
