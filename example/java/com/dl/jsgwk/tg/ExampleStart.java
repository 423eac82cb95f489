package com.dl.jsgwk.tg;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.plug.unity.VALDARIXPlug;
import com.valdarix.stub.ReplacementServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric, with the replacement server answering for the maker's
 * hosts (the start command points http.proxyHost/http.proxyPort at it): the Application, then the
 * main Activity through create, start and resume. Then it plays the Unity script's part for a few
 * calls; the stand-in UnityPlayer prints what comes back. The SDK's log goes to standard output.
 */
public class ExampleStart {

    public static void main(String[] args) {
        // Runs the Robolectric test as a plain program, so the start command needs no JUnit
        // launcher.
        Result result = JUnitCore.runClasses(Game.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        // The exit status is 0 only when every test passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The game's Application on a device as the SDK expects one (an ANDROID_ID, another app
     * installed), with the replacement server up before initSDK runs.
     */
    public static class DeviceApplication extends GameApplication {
        static ReplacementServer server;

        @Override
        public void onCreate() {
            // The device set-up comes before super.onCreate, so initSDK already finds an
            // ANDROID_ID and another installed package.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e2a1b0c9d8e7f");
            PackageInfo other = new PackageInfo();
            other.packageName = "com.example.other";
            other.applicationInfo = new ApplicationInfo();
            other.applicationInfo.packageName = other.packageName;
            shadowOf(getPackageManager()).installPackage(other);

            // The online parameters the replacement server hands out. All are strings except
            // example_level_count, which is read back by name at the end of the run.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("PrivacyPolicyUrl", "file:///android_asset/privacy.html");
            params.put("g_startAFDelayTime", "0");
            params.put("example_level_count", 12);
            params.put("eventfreq_s", "5");
            try {
                // The server listens on the port the proxy settings name. It must be up before
                // super.onCreate, because initSDK starts talking to it at once.
                server = new ReplacementServer(Integer.getInteger("http.proxyPort"), params).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /**
     * Robolectric creates DeviceApplication before run, so its onCreate, and with it initSDK, has
     * finished when run starts.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, application = DeviceApplication.class)
    public static class Game {
        @Test
        public void run() throws Exception {
            // This is read from the static field because Robolectric, not this test, made the
            // Application.
            ReplacementServer server = DeviceApplication.server;
            try {
                // The Application was created by Robolectric; its onCreate called initSDK.
                Robolectric.buildActivity(MainActivity.class).create().start().resume();
                waitForServer();

                System.out.println("== Unity: initVALDARIX, a banner, a purchase");
                VALDARIXPlug.initVALDARIX(false, true, true, true);
                VALDARIXPlug.showBanner(1);
                VALDARIXPlug.buyProduct("gem_100", "100 Gems", "example", "cp-0001", 6.0f);
                waitForServer();
                System.out.println("== orders the pay server holds: " + server.getOrders());
                // Confirms the first order the pay server recorded. get(0) throws if buyProduct
                // produced none.
                VALDARIXPlug.notifyProductResult(server.getOrders().get(0), "1", "ok");
                waitForServer();

                System.out.println("== online parameter example_level_count: "
                        + DBTOnlineConfigAgent.getConfigParams("example_level_count"));
                System.out.println("== events the statistics server received:");
                for (ReplacementServer.Event event : server.getEvents()) {
                    System.out.println("   " + event);
                }
                System.out.println("== install/open reports: " + server.getInstallReports());
            } finally {
                // The server is stopped even when a step throws, so its port is freed.
                server.stop();
            }
        }

        /** Lets the SDK's background work reach the server, running the main looper meanwhile. */
        private static void waitForServer() throws InterruptedException {
            // The wait is about six seconds in all: 60 rounds of 100 ms. Each round first runs
            // whatever is queued on the main looper.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
    }
}
