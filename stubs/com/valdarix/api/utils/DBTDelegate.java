// Stand-in for com.valdarix.api.utils.DBTDelegate, the callback of the DBT API ad SDK
// (com.valdarix.api), which can't be had here.
package com.valdarix.api.utils;

import android.view.View;

public interface DBTDelegate {
    void onRecieveSuccess(View view);

    void onRecieveFailed(View view, String error);

    void onDisplayed(View view);

    void onClicked(View view);

    void onClosedAd(View view);

    void onSpreadPrepareClosed();

    void onCompleted(View view);
}
