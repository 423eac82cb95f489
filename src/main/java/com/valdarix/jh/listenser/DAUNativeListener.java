/*
 * Only failure is reported. DAUAdsManagerDBT calls it at once for each request that has a
 * listener.
 */
package com.valdarix.jh.listenser;

/**
 * Result of DAUAdzManager.requestNativeAds.
 */
public interface DAUNativeListener {

    void onRequestNativeAdsFail(String error);
}
