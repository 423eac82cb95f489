/*
 * Runs the SDK's server-facing jobs end to end under Robolectric against a ReplacementServer on
 * the JVM's http.proxyPort: event uploads, online parameters, install and upgrade reports,
 * foreground time, pay orders and pay login retries. setUp fakes a device, gives the server its
 * online parameters, clears the UserApp and Volley singletons and initialises the SDK, so each
 * test starts from a fresh app. The jobs answer asynchronously and Volley delivers on the main
 * looper, so tests poll with waitFor, which idles that looper. The events and installReports
 * helpers then filter what the server recorded, and tearDown stops the server.
 */
package com.valdarix.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.VolleySingleton;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.DBTPayManagerCom;
import com.valdarix.common.managers.UserInfo;
import com.valdarix.common.pay.DBTNetCallback;
import com.valdarix.common.pay.DBTNetResultBean;
import com.valdarix.common.pay.DBTPayData;
import com.valdarix.common.pay.DBTPayNewOrderOut;
import com.valdarix.common.pay.DBTPayQryStatusOut;
import com.valdarix.common.pay.DBTPayUtil;
import com.valdarix.common.pay.ErrorCode;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTOnlineTimeCallback;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.statistic.StatisticSQLiteHelper;
import com.valdarix.common.statistic.StatisticsBean;
import com.valdarix.common.statistic.StatisticsDao;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.stub.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's jobs that talk to the maker's servers, end to end against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Path of the statistics upload; answerWith on it makes the server return a chosen body, so an
     * upload can be made to fail and then to pass.
     */
    private static final String REPORT = "/eventUp/report.do";

    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a device as the SDK expects one: a version, an ANDROID_ID and another app installed
        // (with none, the install report waits 15 s and looks again)
        setVersion("1.0");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);

        // Online parameters the server hands out: a string, a number and a nested object, which
        // onlineParametersComeFromTheServer reads back as text.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("h3_text", "hello");
        params.put("h3_number", 42);
        Map<String, Object> object = new HashMap<String, Object>();
        object.put("a", 1);
        params.put("h3_object", object);
        // The server listens on the proxy port, so requests sent through the JVM's proxy settings
        // land here whatever host they name; with the property unset, unboxing the null Integer
        // throws before any test runs.
        server = new ReplacementServer(Integer.getInteger("http.proxyPort"), params).start();
        // one app per test: the singletons of an earlier test count its activities, and its
        // Volley queue answers on a dead looper
        for (Class<?> c : new Class<?>[]{UserApp.class, VolleySingleton.class}) {
            // Clears the private static instance field by reflection, so the next getInstance
            // builds a new object for this test's app.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Must come after the reset above, or the SDK would pick up the previous test's
        // singletons.
        VALDARIXConfigure.initSDK(app, "h3appkey");
    }

    @After
    public void tearDown() {
        // Frees the port for the next test's server.
        server.stop();
    }

    private void setVersion(String versionName) {
        // Changes the versionName on the package manager's own record, so later reads by the SDK
        // see it; installIsReportedOnceAndAnUpgradeToo uses this to fake an upgrade from 1.0 to
        // 1.1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** Runs the main looper (Volley answers there) until done holds, at most 30 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is checked only while the condition is still false, so a condition already
        // true returns at once; the 50 ms sleep lets the network threads move on between looper
        // runs.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Keeps the server's order, so get(0) is the first event of that name received.
     */
    private List<ReplacementServer.Event> events(String name) {
        List<ReplacementServer.Event> list = new ArrayList<ReplacementServer.Event>();
        for (ReplacementServer.Event e : server.getEvents()) {
            if (name.equals(e.event)) list.add(e);
        }
        return list;
    }

    /**
     * Matches on report type, client version and this app's package name; the tests use type "1"
     * for a first install and "5" for an upgrade.
     */
    private List<Map<String, String>> installReports(String reqtype, String clientver) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : server.getInstallReports()) {
            if (reqtype.equals(r.get("reqtype")) && clientver.equals(r.get("clientver"))
                    && app.getPackageName().equals(r.get("pkgname"))) list.add(r);
        }
        return list;
    }

    @Test
    public void eventsAndDurationsReachTheServerAndLeaveTheStore() throws Exception {
        // A separate helper over the statistics tables, used only to watch the rows the agent
        // writes and deletes.
        final StatisticSQLiteHelper store = new StatisticSQLiteHelper(app, null);
        store.init(store.getWritableDatabase(), new StatisticsDao());
        // A code of -1 is a failed upload, so the first batch must stay in the store.
        server.answerWith(REPORT, "{\"code\":\"-1\"}");
        // setup() takes the activity to resumed, so pause().stop() below counts as the app going
        // to the background.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        // The same event and label twice: the server receives them as one event with a count of 2.
        BaseActivityHelper.onEvent("h3_level", "l1");
        BaseActivityHelper.onEvent("h3_level", "l1");
        BaseActivityHelper.onEventDuration("h3_play", 1500);
        activity.pause().stop(); // to the background: the SDK sends its events now

        // the failed batch stays in the store, marked with its upload id
        waitFor(() -> {
            for (StatisticsBean row : store.queryBuilderUpFail(DBTStatisticsAgent.STATUS_NEW)) {
                if (row.getEvent().equals("h3_level")) return true;
            }
            return false;
        });
        // The failed answer recorded nothing on the server.
        assertTrue(events("h3_level").isEmpty());

        // Null drops the override, so the server answers its default success again.
        server.answerWith(REPORT, null); // it goes again on a later try
        waitFor(() -> !events("h3_play").isEmpty() && !events("h3_level").isEmpty());
        ReplacementServer.Event level = events("h3_level").get(0);
        assertEquals("l1", level.label);
        assertEquals(2, level.count);
        assertEquals(1500L, events("h3_play").get(0).duration);
        // After a successful upload the rows leave the store, so no new row is left.
        waitFor(() -> store.queryBuilder(DBTStatisticsAgent.STATUS_NEW, 100).isEmpty());
        store.close();
    }

    @Test
    public void onlineParametersComeFromTheServer() throws Exception {
        // Waits until the answer is stored as onlineJson in the onlineSp preferences, which is
        // where the parameters are then read from.
        BaseActivityHelper.updateOnlineConfig(app);
        waitFor(() -> !app.getSharedPreferences("onlineSp", Context.MODE_PRIVATE).getString("onlineJson", "").isEmpty());

        assertEquals("hello", BaseActivityHelper.getOnlineConfigParams("h3_text"));
        // Every value comes back as text: the number as "42", the object as compact JSON, and an
        // unknown key as an empty string.
        assertEquals("42", BaseActivityHelper.getOnlineConfigParams("h3_number"));
        assertEquals("{\"a\":1}", BaseActivityHelper.getOnlineConfigParams("h3_object"));
        assertEquals("", BaseActivityHelper.getOnlineConfigParams("h3_missing"));
    }

    @Test
    public void installIsReportedOnceAndAnUpgradeToo() throws Exception {
        // The first run reports a fresh install, type "1", for version 1.0.
        BaseActivityHelper.uploadDownAndOpenInThread(app);
        waitFor(() -> !installReports("1", "1.0").isEmpty());

        setVersion("1.1");
        // After the version change the same call reports an upgrade, type "5", for 1.1, and
        // carries the earlier version as instver.
        BaseActivityHelper.uploadDownAndOpenInThread(app);
        waitFor(() -> !installReports("5", "1.1").isEmpty());
        assertEquals("1.0", installReports("5", "1.1").get(0).get("instver"));
    }

    @Test
    public void foregroundTimeIsSentAsUserTime() throws Exception {
        // timers that earlier tests started may tick in too, and move the shared clock on
        final List<Integer> saved = new CopyOnWriteArrayList<Integer>();
        // Records a save only when the saved total covers its duration, so ticks from older timers
        // that fire with a smaller total are left out.
        DBTOnlineTimeAgent.instance().addTimeCallbck(new DBTOnlineTimeCallback() {
            @Override
            public void onLiveTimeSave(Long liveTime, int durationSecond) {
                if (liveTime >= durationSecond) saved.add(durationSecond);
            }
        });
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Started after the activity is resumed; the test waits for the agent's first-run log line
        // under its tag before moving the clock, so the timer is running when the 30 s pass.
        DBTOnlineTimeAgent.init(app);
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DBT-OnlineTimeAgent")) {
                if (item.msg.startsWith("第一次运行")) return true;
            }
            return false;
        });

        // Moves the main looper's clock 30 s and runs every timer task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        activity.pause().stop(); // to the background: the time so far is saved
        assertTrue(saved.size() > 0 && Collections.max(saved) >= 30);
        assertTrue(DBTOnlineTimeAgent.instance().getLiveTimeSp() >= 30);

        // Runs the upload now instead of on its schedule; user_time carries milliseconds, so 30 s
        // of play gives a duration of at least 30 × 1000 = 30000.
        DBTStatisticsAgent.instance().exeTaskNow();
        waitFor(() -> !events("user_time").isEmpty());
        assertEquals("user_time", events("user_time").get(0).label);
        assertTrue(events("user_time").get(0).duration >= 30000);
    }

    @Test
    public void playTimePassingALevelOfTheTimeConfigIsCounted() throws Exception {
        // AppUserTimeConfig.json: at 10 minutes the phone list's level 10
        SharedPreferencesUtil.setLong(app, DBTOnlineTimeAgent.SP_KEY_LIVETIME, 590L);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        DBTOnlineTimeAgent.init(app);
        UserApp.initAppsFlyer(app); // as initMainAct does: the AF manager registers its levels
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        activity.pause().stop(); // to the background: the time so far is saved
        DBTStatisticsAgent.instance().exeTaskNow();
        waitFor(() -> !events("af_level_achieved").isEmpty());
        // The level passed is sent as the event af_level_achieved with label time_level_10.
        assertEquals("time_level_10", events("af_level_achieved").get(0).label);
    }

    @Test
    public void playTimeDurationsReachAppsFlyer() throws Exception {
        UserApp.initAppsFlyer(app);
        // The expected log line ends with "stage3", not with the whole label "stage3_olvn12".
        BaseActivityHelper.onEventDuration("playtime", "stage3_olvn12", 12345);
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer_4.8.13")) {
                if (item.msg.endsWith("sendTrackingWithEvent: stage3")) return true;
            }
            return false;
        });
    }

    @Test
    public void aSaveBeforeTheFirstTickKeepsTheTime() throws Exception {
        // The activity is resumed and stopped before the agent starts, so the agent starts with
        // the app in the background.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // in the background: the timer's first tick loads no saved total
        DBTOnlineTimeAgent.init(app);
        // Read before any tick; inBackground then saves, and the total must have grown by at least
        // the 30 s the clock moved.
        long before = DBTOnlineTimeAgent.instance().getLiveTimeSp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        DBTOnlineTimeAgent.instance().inBackground();
        assertTrue(DBTOnlineTimeAgent.instance().getLiveTimeSp() >= before + 30);
    }

    /** Records what DBTPayUtil hands its DBTNetCallback. */
    private static class Answer<T> implements DBTNetCallback<T> {
        volatile T bean;
        volatile String code;
        volatile boolean done;

        @Override
        public void onSuccess(T result) {
            bean = result;
            done = true;
        }

        @Override
        public void onFailed(String errCode, String errMsg) {
            code = errCode;
            done = true;
        }
    }

    /**
     * Returns the same Answer once either callback has run; bean is set on success and code on
     * failure.
     */
    private static <T> Answer<T> await(final Answer<T> answer) throws Exception {
        waitFor(() -> answer.done);
        return answer;
    }

    @Test
    public void payOrderIsCreatedAndStaysUnpaidUntilPaid() throws Exception {
        DBTPayData data = new DBTPayData();
        data.prodId = "coins_100";
        data.prodName = "100 coins";
        data.amount = 6f;
        Answer<DBTPayNewOrderOut> order = new Answer<DBTPayNewOrderOut>();
        // The server keeps each order it makes, so exactly this one order number must be listed.
        DBTPayUtil.newOrder("u1", data, "payapp", null, order);
        String orderNo = await(order).bean.getOrderNo();
        assertEquals(Collections.singletonList(orderNo), server.getOrders());

        Answer<DBTNetResultBean> notified = new Answer<DBTNetResultBean>();
        DBTPayUtil.notifyPayStatus(orderNo, "1", "delivered", notified);
        // A code of "0" in the returned bean is the server's success.
        assertEquals("0", await(notified).bean.getCode());
        Answer<DBTNetResultBean> reported = new Answer<DBTNetResultBean>();
        DBTPayUtil.upPayResult(orderNo, "1", "plat-1", "gp", "receipt", "ok", reported);
        assertEquals("0", await(reported).bean.getCode());
        // The pay records keep call order: the pay status notice is the second record and the
        // result report the third.
        List<Map<String, String>> records = server.getPayRecords();
        assertEquals("upSendResultClient", records.get(1).get("call"));
        assertEquals("delivered", records.get(1).get("resMsg"));
        assertEquals("upPayResult", records.get(2).get("call"));
        assertEquals("receipt", records.get(2).get("receipt"));
        // a notice for an order the server never made takes the onFailed path
        Answer<DBTNetResultBean> unknownNotice = new Answer<DBTNetResultBean>();
        DBTPayUtil.notifyPayStatus("bar-order-7", "1", "delivered", unknownNotice);
        // "2" is the code the server sends for an order it does not know.
        assertEquals("2", await(unknownNotice).code);

        // neither report paid the order
        Answer<DBTPayQryStatusOut> unpaid = new Answer<DBTPayQryStatusOut>();
        // The notice and the result report alone leave platStatus at "0", unpaid.
        DBTPayUtil.qryPayStatus(orderNo, unpaid);
        assertEquals(orderNo, await(unpaid).bean.getResult().get(0).getOrderNo());
        assertEquals("0", unpaid.bean.getResult().get(0).getPlatStatus());

        // Marks the order paid on the server side only; the same query then reads platStatus "1".
        server.markPaid(orderNo);
        Answer<DBTPayQryStatusOut> paid = new Answer<DBTPayQryStatusOut>();
        DBTPayUtil.qryPayStatus(orderNo, paid);
        assertEquals("1", await(paid).bean.getResult().get(0).getPlatStatus());
    }

    @Test
    public void loginFailsWhenThePaySdkNeverInits() {
        // The pay SDK hooks do nothing, so the SDK never reports itself initialised and the login
        // can only fail.
        DBTPayManagerCom pay = new DBTPayManagerCom() {
            @Override
            protected void initPaySDK(Application context) {
            }

            @Override
            protected void loginPaySDK(Activity act, DBTPayManager.LoginDelegate delegate) {
            }

            @Override
            protected void exitPaySDK(Activity act, DBTPayManager.ExitDelegate delegate) {
            }
        };
        final List<String> failed = new ArrayList<String>();
        DBTPayManager.LoginDelegate delegate = new DBTPayManager.LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                failed.add(errMsg);
            }
        };
        pay.initInApplication(app);
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        // Two logins in a row: each delegate must get its own failure, so failed ends with 2
        // entries.
        pay.thirdUserLogin(act, delegate);
        pay.thirdUserLogin(act, delegate); // a second caller waits for the running login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // three retries, 3 s apart
        assertEquals(2, failed.size());
    }

    @Test
    public void payFailuresReachOnFailed() throws Exception {
        Answer<DBTPayQryStatusOut> unknown = new Answer<DBTPayQryStatusOut>();
        DBTPayUtil.qryPayStatus("no-such-order", unknown);
        // The server's code is passed to onFailed unchanged.
        assertEquals("2", await(unknown).code); // the server's own code

        // A body that does not decrypt is reported as SERVER_ERR.
        server.answerWith("/pay/qryOrderStatus.do", "not an encrypted answer");
        Answer<DBTPayQryStatusOut> unreadable = new Answer<DBTPayQryStatusOut>();
        DBTPayUtil.qryPayStatus("no-such-order", unreadable);
        assertEquals(ErrorCode.SERVER_ERR.code, await(unreadable).code);

        // With the server stopped the connection fails, which is reported as NET_ERR.
        server.stop();
        Answer<DBTPayQryStatusOut> noNet = new Answer<DBTPayQryStatusOut>();
        DBTPayUtil.qryPayStatus("no-such-order", noNet);
        assertEquals(ErrorCode.NET_ERR.code, await(noNet).code);
    }
}
