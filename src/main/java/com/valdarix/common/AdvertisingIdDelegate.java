/*
 * Callback that receives a result string and a success flag.
 */
package com.valdarix.common;

public interface AdvertisingIdDelegate {
    void complate(String result, boolean isSuc);
}
