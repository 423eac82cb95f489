/*
 * Drives DBTStatisticsAgent's private upload job directly and watches the statistics store and a
 * ReplacementServer. setUp points UserApp's app field at the test application, clears the agent
 * singleton, and builds the agent over its own Volley queue and single-thread pool. doJob invokes
 * the job by reflection and returns its result, -1 after a failed upload and 1 after a sent batch
 * in these tests. store() opens the store helper on first use and keeps it for tearDown to close.
 */
package com.valdarix.common.statistic;

import android.app.Application;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.valdarix.common.UserApp;
import com.valdarix.stub.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The statistics store as DBTStatisticsAgent uses it: one upload job (doJob) writes the cached
 * events, sends a batch to the replacement statistics server and deletes it on success.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticStoreTest {
    private static final String REPORT = "/eventUp/report.do";

    private Application app;
    private ReplacementServer server;
    private RequestQueue queue;
    private ExecutorService pool;
    private DBTStatisticsAgent agent;
    private StatisticSQLiteHelper store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field appField = UserApp.class.getDeclaredField("app");
        appField.setAccessible(true);
        // UserApp.getInstance() must hand out this test's application, or the agent would work
        // against another context.
        appField.set(UserApp.getInstance(), app);
        Field instance = DBTStatisticsAgent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton makes init below build a new agent over this test's queue and
        // pool.
        instance.set(null, null);

        // delivers on its own thread: the agent blocks on the answer
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1,
                new ExecutorDelivery(Executors.newSingleThreadExecutor()));
        queue.start();
        pool = Executors.newSingleThreadExecutor();
        // The cast picks the constructor taking a map of online parameters; none are needed here.
        server = new ReplacementServer(Integer.parseInt(System.getProperty("http.proxyPort")), (Map<String, Object>) null).start();
        agent = DBTStatisticsAgent.init(app, queue, pool);
    }

    @After
    public void tearDown() {
        // Each resource is checked for null because setUp may have stopped part way.
        if (store != null) store.close();
        if (server != null) server.stop();
        if (queue != null) queue.stop();
        if (pool != null) pool.shutdownNow();
    }

    private int doJob() throws Exception {
        Method doJob = DBTStatisticsAgent.class.getDeclaredMethod("doJob", RqStatisBean.class);
        doJob.setAccessible(true);
        // A new RqStatisBean each time; the boxed Integer result is unboxed for the assertions.
        return (Integer) doJob.invoke(agent, new RqStatisBean());
    }

    private StatisticSQLiteHelper store() {
        if (store == null) {
            store = new StatisticSQLiteHelper(app, null);
            store.init(store.getWritableDatabase(), new StatisticsDao());
        }
        return store;
    }

    private static Set<String> names(List<ReplacementServer.Event> events) {
        Set<String> set = new HashSet<String>();
        for (ReplacementServer.Event e : events) {
            set.add(e.event);
        }
        return set;
    }

    @Test
    public void failedBatchIsMarkedAndResentBeforeNewRows() throws Exception {
        // 105 events, more than one batch: after the failed upload MAX_QUERY_DB_SIZE rows are
        // marked and 5 are still new, so 105 − 5 gives a batch of 100.
        for (int i = 0; i < 105; i++) {
            DBTStatisticsAgent.onEvent("e" + i);
        }
        server.answerWith(REPORT, "{\"code\":\"-1\"}");
        assertEquals(-1, doJob());

        StatisticSQLiteHelper store = store();
        List<StatisticsBean> failed = store.queryBuilderUpFail(DBTStatisticsAgent.STATUS_NEW);
        assertEquals(DBTStatisticsAgent.MAX_QUERY_DB_SIZE, failed.size());
        Set<String> upids = new HashSet<String>();
        Set<String> failedEvents = new HashSet<String>();
        for (StatisticsBean b : failed) {
            upids.add(b.getUpid());
            failedEvents.add(b.getEvent());
        }
        // Every row of the failed batch carries the same upload id.
        assertEquals(1, upids.size());
        assertEquals(5, store.queryBuilder(DBTStatisticsAgent.STATUS_NEW, 100).size());

        server.answerWith(REPORT, null);
        // The first successful job sends the marked batch again and no new rows.
        assertEquals(1, doJob());
        assertEquals(failedEvents, names(server.getEvents())); // the failed batch again, alone
        // The second job sends the 5 remaining rows, making 105 events with 105 distinct names and
        // an empty store.
        assertEquals(1, doJob());
        List<ReplacementServer.Event> all = server.getEvents();
        assertEquals(105, all.size());
        assertEquals(105, names(all).size());
        assertTrue(store.queryBuilderUpFail(DBTStatisticsAgent.STATUS_NEW).isEmpty());
        assertTrue(store.queryBuilder(DBTStatisticsAgent.STATUS_NEW, 100).isEmpty());
    }

    @Test
    public void anErrorAnswerHoldingAZeroKeepsTheRows() throws Exception {
        DBTStatisticsAgent.onEvent("kept_event");
        // The code is still -1; the 500 inside the message text does not make the answer count as
        // a success.
        server.answerWith(REPORT, "{\"code\":\"-1\",\"msg\":\"error 500\"}");
        assertEquals(-1, doJob());
        assertEquals(1, store().queryBuilderUpFail(DBTStatisticsAgent.STATUS_NEW).size());
    }

    @Test
    public void rowsOfAnEarlierVersionGoFirst() throws Exception {
        // A row written straight to the store under version 0.9, holding a count of 3.
        StatisticsBean old = new StatisticsBean();
        old.setUuid("old-row");
        old.setEvent("old_event");
        old.setDate("20240101");
        old.setTstamp(System.currentTimeMillis());
        old.setTimes(3);
        old.setDu(0L);
        old.setStatus(DBTStatisticsAgent.STATUS_NEW);
        old.setVer("0.9");
        store().insertOrReplaceInTx(Collections.singletonList(old));
        DBTStatisticsAgent.onEvent("new_event");

        // The first job sends only the older version's row, with its count of 3; new_event waits
        // for the next job.
        assertEquals(1, doJob());
        List<ReplacementServer.Event> got = server.getEvents();
        assertEquals(1, got.size());
        assertEquals("old_event", got.get(0).event);
        assertEquals(3, got.get(0).count);
        assertEquals(1, doJob());
        assertEquals("new_event", server.getEvents().get(1).event);
    }
}
