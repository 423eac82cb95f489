/*
 * Receives a login's outcome: success with user details as string pairs, cancellation, or failure
 * with an exception.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public interface FacebookLoginCallback {

    public void OnSuccess(Map<String,String> userInfo);

    public void onCancel();

    public void onError(Exception e);
}
