package com.valdarix.common.managers;

import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : 实名认证结果回调
 * </pre>
 */
@Keep
public interface CertificationResultCallback {
    /**
     * 返回onResult
     * success  是否成功
     * isAdult  是否成人
     */
    void onResult(boolean success, boolean isAdult);
}
