/*
 * DAUInterstitialController implements these and forwards each one to DAUInterstitialListener
 * without the adapter. onReceiveAdFailed waits until every adapter has failed.
 */
package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUInterstitialAdapter;

/**
 * Interstitial events from an adapter to its controller.
 */
public interface DAUInterstitialCoreListener {

    void onReceiveAdSuccess(DAUInterstitialAdapter adapter);

    void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error);

    void onShowAd(DAUInterstitialAdapter adapter);

    void onClickAd(DAUInterstitialAdapter adapter);

    void onCloseAd(DAUInterstitialAdapter adapter);
}
