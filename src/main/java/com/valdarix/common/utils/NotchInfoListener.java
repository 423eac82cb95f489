/*
 * Callback that receives the cutout height found by NotchInScreen.getNotchInfo.
 */
package com.valdarix.common.utils;

public interface NotchInfoListener {
    void onComplete(int notchHeight);
}
