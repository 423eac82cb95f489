/*
 * Callback pair for a login result: user data on success, or a code and message on failure.
 */
package com.valdarix.common.managers;

public interface LoginDelegate {
    void onLoginSuccess(UserInfo userInfo);
    void onLoginFailed(int code, String message);
}
