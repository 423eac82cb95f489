/*
 * Declares a login flow in which init takes the FacebookLoginCallback for results, doLogin starts
 * a login and onActivityResult receives the activity's result.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

@Keep
public interface FacebookLoginManager {
    /**
     * 初始化Facebook
     */
    public void init(Context context, FacebookLoginCallback callback);

    public void doLogin(Context context);

    /**
     * activity回调到这
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
