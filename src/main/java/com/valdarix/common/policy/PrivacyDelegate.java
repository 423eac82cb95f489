package com.valdarix.common.policy;

/**
 * Single-method callback that takes an integer code and a message string.
 */
public interface PrivacyDelegate {
    void onComplete(int requestCode, String message);
}
