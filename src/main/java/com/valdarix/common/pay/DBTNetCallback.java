package com.valdarix.common.pay;

import android.support.annotation.Keep;

/**
 * Outcome of a DBTNetUtil post; onFailed gets ErrorCode codes or the server's own code and
 * message.
 */
@Keep
public interface DBTNetCallback<T> {
    /**
     * 成功，返回bean对象
     * @param result
     */
    void onSuccess(T result);

    /**
     * 失败
     * @param errCode
     * @param errMsg
     */
    void onFailed(String errCode, String errMsg);
}
