package com.dl.jsgwk.tg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.valdarix.common.VALDARIXConfigure;

/**
 * The example game's main Activity: it plays the part of Unity's player Activity (UnityPlayer.currentActivity),
 * starts the SDK's main-Activity flow and hands results on to it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentActivity is set before initMainAct, so anything that reads
        // UnityPlayer.currentActivity during that call finds this Activity.
        UnityPlayer.currentActivity = this;
        VALDARIXConfigure.initMainAct(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The SDK learns of permission and activity results only through these forwards, made
        // after the framework's own handling.
        VALDARIXConfigure.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VALDARIXConfigure.onActivityResult(requestCode, resultCode, data);
    }
}
