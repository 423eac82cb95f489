package com.dl.jsgwk.tg;

import android.app.Application;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.VALDARIXConfigure;

/** The example game's Application: the SDK is initialised here, as VALDARIXConfigure.initSDK asks, then its ads. */
public class GameApplication extends Application {
    public static final String APP_KEY = "example-app-key";

    @Override
    public void onCreate() {
        super.onCreate();
        VALDARIXConfigure.initSDK(this, APP_KEY);
        // Ads are set up only after initSDK has returned.
        DbtAdSdkManager.getInstance().init(this);
    }
}
