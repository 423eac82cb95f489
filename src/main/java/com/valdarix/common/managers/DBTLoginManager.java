/*
 * Declares the login module. init sets it up, login and switchLogin report through a
 * LoginDelegate, getUserInfo reads the user, overrideUserInfo takes a cover type, and
 * onActivityResult receives activity results.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

/**
 * <pre>
 *     desc   : 登陆模块接口
 * </pre>
 */
@Keep
public interface DBTLoginManager {

    void init();
    void login(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate loginDelegate);
    void switchLogin(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate loginDelegate);
    UserInfo getUserInfo(Context context);
    void overrideUserInfo(Activity mActivity, String coverType);
    void onActivityResult( int requestCode, int resultCode, Intent data);
}
