/*
 * Collects app event counts and durations in memory, persists them to a local SQLite store and
 * uploads them in batches over HTTP. Each onEvent call merges into one bean keyed by event id,
 * label and a GMT+8 day. Once polling has started, more than ten events in a row trigger a
 * background write of the cache. Each SyncTask run flushes the cache to the DB, picks one batch of
 * at most 100 rows that share an upload id, posts it encrypted and signed, and deletes those rows
 * only when the server answers code "0". After a success, or after 15 failures, the scheduler is
 * shut down and a new one is started after a delay; init must run first so the DAO, queue and
 * thread pool exist.
 */
package com.valdarix.common.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTLoginManager;
import com.valdarix.common.managers.FirePerformanceManager;
import com.valdarix.common.managers.UserInfo;
import com.valdarix.common.net.NetUtil;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.utils.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 事件统计代理
 */
public class DBTStatisticsAgent {
    /**########################## 常量参数区########################## */

    /**
     * 域名通用 base url
     */
    private static final String webUrlBase = "http://stat-report.example";

    /**
     * Base address used instead of webUrlBase when UserApp reports a foreign channel; see
     * getFullUrl.
     */
    private static final String webUrlBase_foreign = "http://stat-report.example";

    /**
     * 事件上报url
     */
    private static final String actionUrl = "/eventUp/report.do";

    /**
     * 数据状态：新建数据，未被取出同步过
     */
    public static final int STATUS_NEW = 1;

    /**
     * 数据状态：查询过的已经上传过的数据
     */
    public static final int STATUS_OLD = 2;

    /**
     * 请求超时时间(毫秒)
     */
    public static final int TIME_OUT = 10000;

    /**
     * 成功后，默认延迟的轮询时间(60秒)
     */
    public static final long TRY_DELAY_SUCCESS = 60000;

    /**
     * 轮询间隔时间设置(2秒)
     */
    public static final long TRY_PERIOD = 2000;

    /**
     * 同步最大查询DB的条数
     */
    public static final int MAX_QUERY_DB_SIZE = 100;

    /**
     * 最大缓存数，达到多少写到DB
     */
    public static final int MAX_CACHE_SIZE = 10;

    /**
     * 达到多少次失败，延迟后重新轮询
     */
    public static final long TRY_FAIL_MAX_COUNT = 15;

    /**
     * 达到最大失败次数后的延迟(60秒)
     */
    public static final long TRY_DELAY_FAIL = 60000;

    /**
     * tag name
     */
    public static final String TAG = "DBT-StatisticsAgent";

    /**
     * 关闭事件上报与计算
     */
    public static final boolean IS_CLOSE = false;


    /**########################## 静态变量区########################## */
    private static DBTStatisticsAgent instance;

    /**
     * Monitor for the double-checked creation in instance().
     */
    private static final Object lock = new Object();

    private static boolean isDebug = false;

    /**########################## 成员变量区########################## */
    // 轮询状态
    private boolean threadRotated = false;
    // 是否在执行上报
    private boolean isRunningUpdate = false;

    // 执行写库任务的线程池
    private ExecutorService cachedThreadPool;

    // 上下文
    private Context context;

    // 事件数据的本地DB
    private StatisticSQLiteHelper dao;

    // http服务，用于事件统计上报
    private RequestQueue queue;

    // 用于构造json, 以发送到网络
    private Gson gson;

    // key是上报的UPID，value是该UPID对应的数据
    private HashMap<String, ArrayList<StatisticsBean>> failUpCache;

    // 缓存需要上报的事件统计bean
    private ConcurrentHashMap<String, StatisticsBean> cacheMap;

    // 事件触发次数，作为是否将缓存写入DB的依据
    private int eventNum;

    /**
     * Private so the only instance comes from instance() or init().
     */
    private DBTStatisticsAgent() {
    }

    /**
     * @return 返回DBTStatisticsAgent的单例
     */
    public static DBTStatisticsAgent instance() {
        // The first null check skips locking once the singleton exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DBTStatisticsAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 基本上是与 instance()一起使用，该初始方法之后就可以调用onEvent这些事件统计方法
     *
     * @param context       上下文
     * @param queue         用于上报时，构建POST请求的队列
     * @param cachedThreadPool 完成写库任务的线程池
     * @return 返回DBTStatisticsAgent的单例
     */
    public static DBTStatisticsAgent init(Context context, RequestQueue queue, ExecutorService cachedThreadPool) {
        // init may be called again; it reuses the same singleton and overwrites its context, queue
        // and pool. A failing initDao leaves dao null, which later checks treat as not
        // initialized.
        instance = instance();
        instance.context = context;
        instance.queue = queue;
        instance.cachedThreadPool = cachedThreadPool;
        instance.initDao(context);
        instance.log("初始化完成");
        return instance;
    }

    /**
     * 无标签的事件统计
     *
     * @param event_id 事件id
     */
    public static void onEvent(String event_id) {
        // Delegates with a null label and a count of 1; label and count pass unchanged down to the
        // four-argument onEvent.
        onEvent(event_id, null);
    }

    /**
     * 事件id+标签的事件统计
     *
     * @param event_id 事件id
     * @param label    标签/属性
     */
    public static void onEvent(String event_id, String label) {
        // Counts one occurrence; durations are left at 0 by the overload below.
        onEvent(event_id, label, 1);
    }

    /**
     * 无标签的事件统计
     *
     * @param event_id 事件id
     * @param n        次数
     */
    public static void onEvent(String event_id, int n) {
        // Adds n occurrences at once, with no label.
        onEvent(event_id, null, n);
    }

    /**
     * 事件触发时，该方法可用于事件统计，该统计有如下特点：</br>
     * <ul>事件id、标签与日期共同确定一条统计</ul>
     * <ul> 该统计存在缓存机制，达到一定次数或其他条件会写入DB</ul>
     *
     * @param event_id 事件id
     * @param label    标签/属性
     * @param n        点击的次数(触发次数)
     */
    public static void onEvent(String event_id, String label, int n) {
        // Logs the call, then records n occurrences with zero duration.
        instance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)/n(事件次数)：" + event_id + "/" + label + "/" + n);
        onEvent(event_id, label, n, 0);
    }


    /**
     * 事件触发时长统计
     *
     * @param event_id 事件id
     * @param ms       事件触发的时长
     */
    public static void onEventDuration(String event_id, long ms) {
        // Records a duration with no label; it also counts as one occurrence.
        onEventDuration(event_id, null, ms);
    }

    /**
     * 事件触发时长统计
     *
     * @param event_id 事件id
     * @param label    标签/属性
     * @param ms       事件触发的持续时间
     */
    public static void onEventDuration(String event_id, String label, long ms) {
        // A duration event always adds 1 to times as well as ms to du, so counts and durations
        // share a bean.
        instance().log("触发时长统计onEventDuration  event_id(事件ID)/label(事件名称)/ms(时长)：" + event_id + "/" + label + "/" + ms);
        onEvent(event_id, label, 1, ms);
    }

    /**
     * 累计事件的次数与时长到缓存
     *
     * @param event_id 事件id，与label及日期共同确定一个事件
     * @param label    标签/属性，与event_id及日期共同确定一个事件
     * @param times    事件触发的次数
     * @param ms       事件触发的持续时间
     */
    private static void onEvent(String event_id, String label, int times, long ms) {

        // The day is computed in GMT+8, so the bucket boundary is midnight there, not in the
        // device's own zone.
        String nowDate = instance().getNowYYYYMMDD();

        // The key is plain string concatenation, and a null label contributes the text "null". For
        // example, event "a" with no label on day D gives the key "anull" followed by D.
        String key = event_id + label + nowDate;
        // getCache also creates the map on first use.
        StatisticsBean cache = instance().getCache(key);

        // 若缓存已有则累加，否则创建新的bean
        if (cache != null) {
            // 更新统计次数
            cache.setTimes(cache.getTimes() != null ? times + cache.getTimes() : times);
            // 更新事件时长
            cache.setDu(cache.getDu() != null ? ms + cache.getDu() : ms);
        } else {
            // New beans get a fresh uuid, the current timestamp, STATUS_NEW and the app version.
            cache = instance().createBaseBean(event_id, label, nowDate);
            cache.setTimes(times);
            cache.setDu(ms);

            // The same bean object stays in the map and is mutated by later calls, so the next DB
            // write stores the accumulated totals.
            instance().putCache(key, cache);
        }

        // 若轮询已启动，检查是否需要同步缓存的数据到DB
        if (instance().threadRotated) {
            // 检查是否已经调用初始方法
            instance().checkAndInit(UserApp.curApp());

            // 检查是否需要缓存到DB
            instance().checkInsertToDB();
        }
    }


    /**
     * Routes all messages through UserApp.LogD under TAG.
     */
    private void log(String msg) {
        UserApp.LogD(TAG, msg);
    }

    /**
     * Opens a writable database right away so that open or create failures surface here; any
     * exception nulls dao, which checkInited reports as uninitialized.
     */
    private void initDao(Context context) {
        dao = new StatisticSQLiteHelper(context, null);
        try {
            SQLiteDatabase db = dao.getWritableDatabase();
            dao.init(db, new StatisticsDao());
        } catch (Exception e) {
            dao = null;
        }
    }

    /**
     * Also clears threadRotated when dao is missing, so onEvent stops scheduling DB writes until a
     * SyncTask run passes this check again.
     */
    private boolean checkInited() {
        if (dao == null) {
            threadRotated = false;
            return false;
        } else {
            return true;
        }
    }


    /**
     * Counts events since the last flush. With MAX_CACHE_SIZE 10, the eleventh event submits the
     * write task and resets the counter; syncDataToDB resets it too.
     */
    private void checkInsertToDB() {
        eventNum++;
        // 缓存到大于阈值，就往本地DB写一次
        if (eventNum > MAX_CACHE_SIZE) {
            log("点击次数超过阈值" + MAX_CACHE_SIZE);
            // One task instance is created lazily and reused for every submission.
            if (insertToDBTask == null) {
                insertToDBTask = new InsertToDBTask();
            }
            cachedThreadPool.execute(insertToDBTask);
            eventNum = 0;
        }
    }

    /**
     * Shared Runnable that writes the cache to the DB; created on first need in checkInsertToDB.
     */
    private InsertToDBTask insertToDBTask;

    /**
     * Lets onEvent recover when init's DB open failed, retrying with the current application
     * context.
     */
    private void checkAndInit(Context context) {
        // 检查是否已经调用初始方法
        if (!checkInited()) {
            this.initDao(context);
        }
    }

    /**
     * Builds a STATUS_NEW bean; times and du are left for the caller to set.
     */
    private StatisticsBean createBaseBean(String event_id, String label, String nowDate) {
        StatisticsBean cache = new StatisticsBean();
        cache.setUuid(createUUID());
        cache.setEvent(event_id);
        cache.setLabel(label);
        cache.setTstamp(System.currentTimeMillis());
        cache.setDate(nowDate);
        cache.setStatus(STATUS_NEW);

        cache.setVer(getVerName(UserApp.curApp()));

        return cache;
    }

    /**
     * 返回当前程序版本名
     */
    public String getVerName(Context context) {
        // Stays the empty string if the package lookup throws.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            log("获取版本号versionName异常");
        }
        return verName;
    }

    private String createUUID() {
        // A random UUID with its dashes removed, giving 32 hex characters; used both for bean
        // uuids and batch upload ids.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Encodes the date as year*10000 + month*100 + day. For example, month 3 and day 7 give the
     * year followed by "0307".
     */
    private String getNowYYYYMMDD() {
        // 取当前日期
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int date = year * 10000 + month * 100 + day;
        String nowDate = String.valueOf(date);
        // A four-digit year always yields eight digits; any other length falls back to zero-padded
        // formatting below.
        if (new StringBuilder(nowDate).length() != 8) {
            try {
                String throwObject = "事件统计的日期格式转换有误超过了8位：" + nowDate;
                new Throwable(throwObject);
                log("上报日期格式异常给BUGLY");
            } catch (Exception e) {
            }
            nowDate = String.format(Locale.CHINA, "%d%02d%02d", year, month, day);
        }
        return nowDate;
    }

    // 添加bean到map
    private void putCache(String key, StatisticsBean cache) {
        // The map is created lazily, because getCache or putCache may run before anything else
        // touches it.
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<String, StatisticsBean>();
        }
        cacheMap.put(key, cache);
    }

    /**
     * Returns null on the first call, since the map is only created then.
     */
    private StatisticsBean getCache(String key) {
        StatisticsBean bean = null;
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<String, StatisticsBean>();
        } else {
            bean = cacheMap.get(key);
        }
        return bean;
    }

    /**
     * 立即开始轮询，完成数据上报任务
     *
     * @param context 上下文
     */
    public void startRun(Context context) {
        // Starts a performance trace that doJob stops after the first successful upload.
        DBTClient.getManager(FirePerformanceManager.class).startTrace(FirePerformanceManager.EVENT_ID_POST_FIRST_EVENT);
        log("开始启动上报");
        // 启动上报轮询
        startRun(0L, TRY_PERIOD);
    }


    /**
     * 开始轮询，完成数据上报任务
     *
     * @param delay  首次轮询等待时长(毫秒)
     * @param period 轮询的间隔时长(毫秒)
     */
    private void startRun(long delay, long period) {
        /*
         * 开始轮询，首次delay毫秒后开始执行，之后每次执行结束period毫秒后再执行
         */
        ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);

        // 构建基本信息bean，上报时使用
        RqStatisBean requestBean = createRequestBean();
        // 若没有获取到dbtid，则不启动轮询
        if (!TextUtils.isEmpty(requestBean.getDbtid())) {
            // Each call uses a new single-thread scheduler, which the task shuts down itself when
            // its round ends.
            SyncTask task = new SyncTask(timer, requestBean);
            // Fixed delay means a slow upload pushes the next run back rather than overlapping it.
            timer.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 失败一定次数后，重新启动轮询
     */
    void restartRunByFail() {
        // Called by SyncTask after its scheduler is shut down, so only one polling round remains
        // active.
        log("失败了" + TRY_FAIL_MAX_COUNT + "次后，延迟：" + TRY_DELAY_FAIL + "再次轮询");
        // 重新启动轮询
        startRun(TRY_DELAY_FAIL, TRY_PERIOD);
    }

    /**
     * 上报成功后，重新启动轮询
     * 每次成功后，都重新读取在线参数获取下一次延迟时间
     */
    void restartRunSuccess() {
        // The delay is re-read from online config on every success, so a config change takes
        // effect on the next round.
        long delay = getPeriod();
        log("成功后延迟：" + delay + "再次轮询");
        // 重新启动轮询
        startRun(delay, TRY_PERIOD);
    }


    /**
     * The online value is in seconds. For example, "30" becomes 30000 ms, while an empty or
     * non-numeric value keeps the 60000 ms default.
     */
    private long getPeriod() {
        long delay = TRY_DELAY_SUCCESS;// 默认时间
        String delaySec = DBTOnlineConfigAgent.getConfigParams("eventfreq_s");
        if (!TextUtils.isEmpty(delaySec)) {
            log("获取在线参数的轮询时间(秒)：" + delaySec);
            try {
                int ms = Integer.valueOf(delaySec);
                delay = ms * 1000;
            } catch (Exception e) {
                log("在线参数转换失败：" + delaySec);
            }
        }
        return delay;
    }

    /**
     * When init received no queue, a new Volley queue is created on each call.
     */
    private RequestQueue getQueue() {
        return queue == null ? Volley.newRequestQueue(context) : queue;
    }

    // 私有内部类，构造http请求
    private class HeaderStringComRequest extends StringRequest {

        /**
         * Form fields that Volley encodes into the POST body through getParams.
         */
        private HashMap<String, String> paramsMap;

        public HeaderStringComRequest(int method, String url, HashMap<String, String> paramsMap,
                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;

            // Zero retries, so Volley makes a single attempt within TIME_OUT; retrying is left to
            // the polling loop.
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        /**
         * Falls back to Volley's default parameters when no map was supplied.
         */
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // 返回参数
            return paramsMap != null ? paramsMap : super.getParams();
        }
    }

    /**
     * One Gson instance, built lazily, serves both request encoding and response parsing.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 执行一次统计上报
     * @param rqStatisBean 构造发送的消息对象
     * @return 1 成功或没有要同步的数据，-1 失败
     */
    private synchronized int doJob(RqStatisBean rqStatisBean) {
        // Stays -1 unless the upload is confirmed. Both an empty queue and a confirmed upload
        // return 1, which ends the SyncTask round.
        int resultCode = -1;
        // 网络是否可连接，注意：需要 android.permission.ACCESS_NETWORK_STATE
        boolean isConnectingNet = isConnectingToInternet();

        // 将缓存写入到本地DB
        syncDataToDB(isConnectingNet);

        // With no network, the cache has already been written to the DB but kept in memory, and
        // the run counts as a failure.
        if (!isConnectingNet) {
            log("没有网络");
            return resultCode;
        }

        // 从本地DB获取要同步的DataList
        ArrayList<StatisticsBean> needSyncDataByDB = getNeedSyncDataByDB();
        // 若此次没有需要同步的数据
        if (needSyncDataByDB == null || needSyncDataByDB.isEmpty()) {
            log("没有要同步的数据");
            // Returning 1 here makes SyncTask treat the round as successful and wait the longer
            // success delay.
            return 1;
        }

        // 获取要同步的数据UPID
        rqStatisBean.setUuid(needSyncDataByDB.get(0).getUpid());
        // 获取要同步的数据的版本号
        if (TextUtils.isEmpty(needSyncDataByDB.get(0).getVer())) {
            // Falls back to the running app's version when the batch rows carry none.
            rqStatisBean.setAppVer(getVerName(UserApp.curApp()));
        } else {
            rqStatisBean.setAppVer(needSyncDataByDB.get(0).getVer());
        }

        rqStatisBean.setData(needSyncDataByDB);

        try {
            // 返回执行结果
            String result = syncDataToNet(rqStatisBean);
            // Only a JSON body whose "code" is "0" counts as success.
            String parseResultData = parseResultData(result);
            if ("0".equals(parseResultData)) {
                log("上传服务器成功");
                // The rows are deleted only after success. On failure they stay in the DB with
                // their upload id set, so a later query can regroup them.
                DBTClient.getManager(FirePerformanceManager.class).stopTrace(FirePerformanceManager.EVENT_ID_POST_FIRST_EVENT);

                // 从DB删除数据
                delListDataByDB(needSyncDataByDB);
                log("删除已同步的本地数据");

                resultCode = 1;
            } else {
                log("同步失败");
            }
        } catch (InterruptedException e) {
            log("同步失败，InterruptedException:" + e.getMessage());
        } catch (ExecutionException e) {
            log("同步失败，ExecutionException:" + e.getMessage());
        } catch (TimeoutException e) {
            log("同步失败 TimeoutException:" + e.getMessage());
        } catch (Exception e) {
            log("同步程序异常，err:" + e);
        }

        return resultCode;
    }

    /**
     * Wraps NetUtil's check against the current application context.
     */
    private static boolean isConnectingToInternet() {
        return NetUtil.isConnectingNet(UserApp.curApp());
    }

    /**
     * Copies the cache before writing. When online, the copied keys are removed so the next events
     * start fresh beans; when offline, they stay so later events keep accumulating into beans
     * already stored.
     */
    private void syncDataToDB(boolean isConnectingNet) {

        Map<String, StatisticsBean> temp = null;

        if (cacheMap != null && !cacheMap.isEmpty()) {
            log("将缓存写入到本地DB cache size:" + cacheMap.size());
            temp = new HashMap<String, StatisticsBean>();
            temp.putAll(cacheMap);
            if (isConnectingNet) {
                cacheMap.keySet().removeAll(temp.keySet());
                log("网络可连接，清理缓存");
            }
            // Writes the same bean objects that remain cached while offline, so later writes store
            // updated totals for those beans.
            dao.insertOrReplaceInTx(temp.values());
            // Resets the counter used by checkInsertToDB, since the cache was just flushed.
            eventNum = 0;
        }
    }

    /**
     * 获取要求同步的数据
     * @return 需要上报的数据(一般来说最多100条，而且都是相同版本的)
     */
    private ArrayList<StatisticsBean> getNeedSyncDataByDB() {
        // 若有上次同步失败的，直接返回其中一组
        if (failUpCache != null && !failUpCache.isEmpty()) {
            // Hands out one leftover group per call; the rest of the map waits for later runs.
            Iterator<String> iterator = failUpCache.keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                log("发现有上传不成功的缓存数据key：" + key);
                // Removed from memory before upload; if this attempt fails, the rows are still in
                // the DB and queryBuilderUpFail can return them again.
                ArrayList<StatisticsBean> failedGroup = failUpCache.remove(key);
                log("发现有上传不成功的缓存数据条数：" + failedGroup.size());
                return failedGroup;
            }
        }

        // 从本地DB获取要同步的DataList
        List<StatisticsBean> needSyncDataByDB = new ArrayList<StatisticsBean>();
        // 先查询之前上传不成功的数据
        List<StatisticsBean> upFailList = dao.queryBuilderUpFail(STATUS_NEW);
        if (upFailList != null && !upFailList.isEmpty()) {

            log("查询本地DB上传不成功的数据条数：" + upFailList.size());

            if (failUpCache == null) {
                failUpCache = new HashMap<String, ArrayList<StatisticsBean>>();
            }
            // Remembers the first row's upload id, so the group returned is the one holding the
            // first queried row.
            String key = "";
            for (StatisticsBean data : upFailList) {
                if (TextUtils.isEmpty(key)) {
                    key = data.getUpid();
                }
                // 直接用UPID作为key，归类用相同的UPID
                if (failUpCache.containsKey(data.getUpid())) {
                    failUpCache.get(data.getUpid()).add(data);
                } else {
                    ArrayList<StatisticsBean> tempList = new ArrayList<StatisticsBean>();
                    tempList.add(data);
                    failUpCache.put(data.getUpid(), tempList);
                }

            }

            // 返回第一组数据
            needSyncDataByDB = failUpCache.remove(key);

        } else {
            // 先查询上个版本有没有未上传的数据
            List<StatisticsBean> queryBuilderLastVer = dao.queryBuilderLastVer(STATUS_NEW, MAX_QUERY_DB_SIZE, getVerName(UserApp.curApp()));
            if (queryBuilderLastVer != null && !queryBuilderLastVer.isEmpty()) {

                log("发现上一版本有没有上传的数据(最大条数100)条数:" + queryBuilderLastVer.size());

                String lastVer = "";
                for (StatisticsBean data : queryBuilderLastVer) {
                    if (TextUtils.isEmpty(lastVer)) {
                        lastVer = data.getVer();
                        log("上一版本的版本号:" + lastVer);
                    }

                    // Keeps only rows with the first row's version, so every batch carries a
                    // single version; rows of other versions are left for later runs.
                    if (!data.getVer().equals(lastVer)) {
                        continue;
                    }
                    needSyncDataByDB.add(data);
                }
            } else {
                // 查询未上传的数据，最多100条
                needSyncDataByDB = dao.queryBuilder(STATUS_NEW, MAX_QUERY_DB_SIZE);
                log("查询本地DB未上传的数据条数(最大条数100)：" + needSyncDataByDB.size());
            }

            if (needSyncDataByDB != null && !needSyncDataByDB.isEmpty()) {
                log("最终准备上报的数据条数(最大条数100)：" + needSyncDataByDB.size());

                // All rows in a fresh batch share one new upload id, which doJob sends as the
                // request uuid.
                String upid = createUUID();
                for (StatisticsBean bean : needSyncDataByDB) {
                    bean.setUpid(upid);// 赋值UPID，方便更新

                    log("获取DB中DATE字段的值为：" + bean.getDate());
                    log("获取DB中Tstamp字段的值为：" + bean.getTstamp());
                    // Dates that are empty or already exactly eight digits are left untouched; any
                    // other value is rebuilt from the row's timestamp.
                    if (TextUtils.isEmpty(bean.getDate()) || bean.getDate().matches("[0-9]{8}")) {
                        continue;
                    }
                    try {
                        // 根据数据产生时间重新计算日期
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);

                        // Uses the current time when the row has no timestamp.
                        calendar.setTimeInMillis(bean.getTstamp() == null ? System.currentTimeMillis() : bean.getTstamp());

                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DATE);

                        // Same year*10000 + month*100 + day encoding as getNowYYYYMMDD, in GMT+8.
                        int date = year * 10000 + month * 100 + day;

                        String nDate = String.valueOf(date);
                        String throwObject = "处理-事件统计的日期格式从DB取出有误：" + bean.getDate() + ",处理后" + nDate;
                        new Throwable(throwObject);
                        log("上报日期格式异常给BUGLY");

                        // 给一个正确的值
                        bean.setDate(nDate);
                    } catch (Exception e) {
                    }
                }

                // 保存UPID及修正后的日期到DB
                dao.insertOrReplaceInTx(needSyncDataByDB);
            }
        }

        log("准备上传的数据条数：" + needSyncDataByDB.size());
        // Callers expect an ArrayList, so any other List type returned by the DAO is copied into
        // one.
        return (ArrayList<StatisticsBean>) (needSyncDataByDB instanceof ArrayList ? needSyncDataByDB : new ArrayList<StatisticsBean>(needSyncDataByDB));
    }

    private void delListDataByDB(List<StatisticsBean> data) {
        // Deletes the whole batch in one transaction after a confirmed upload.
        dao.deleteInTx(data);

    }

    /**
     * Returns "0" or "-1". A null body, malformed JSON or a missing "code" field throws inside the
     * try and yields "-1".
     */
    private String parseResultData(String data) {

        String result = "-1";
        try {
            // 成功时服务器返回 {"code":"0",...}
            if ("0".equals(getGson().fromJson(data, JsonObject.class).get("code").getAsString())) {
                result = "0";
            }
        } catch (Exception e) {
            log("同步程序异常，返回数据解析异常:" + e);
        }
        return result;
    }

    /**
     * 需要捕获异常
     *
     * @return 返回服务器响应
     */
    private String syncDataToNet(RqStatisBean rqStatisBean) throws Exception {
        log("开始上传到服务器");
        // The future acts as both the success listener and the error listener, so Volley errors
        // surface as ExecutionException from get().
        RequestFuture<String> future = RequestFuture.newFuture();
        HeaderStringComRequest request = new HeaderStringComRequest(Request.Method.POST, getFullUrl(actionUrl), getParamsMapSimple(rqStatisBean), future, future);
        getQueue().add(request);
        // 阻塞等待结果，最多10秒
        String result = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
        log("服务器返回：" + result);
        return result;

    }

    /**
     * @param rqStatisBean json msg
     * @return 包含字段ENCODE_DATA,sign,statVer的参数
     */
    private HashMap<String, String> getParamsMapSimple(RqStatisBean rqStatisBean) throws Exception {
        // Serializes the full request bean, including its data list, as the plaintext JSON.
        String json = getGson().toJson(rqStatisBean, RqStatisBean.class);
        log("入参json：" + json);

        String ver = "3.1";
        String verKey = "statVer";

        // Tags the payload with statVer "3.1".
        return getHttpHeardToJson(json, ver, verKey);
    }

    private HashMap<String, String> getHttpHeardToJson(String json, String version, String key) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, version);

        // The payload is sent encrypted, and sign carries the MD5 of the plaintext JSON.
        String encodeData = EncryptUtil.DBT_DynamicEncrypt(json);
        params.put("ENCODE_DATA", encodeData);

        String md5String = EncryptUtil.getMD5String(json);
        params.put("sign", md5String);
        log("加密后：" + params.toString());

        return params;
    }

    private String getFullUrl(String url) {
        String fullUrl = "";
        // The channel is checked on every upload, so the base address follows whatever UserApp
        // reports at that moment.
        if (UserApp.isForeignChannel(UserApp.curApp())) {

            fullUrl = webUrlBase_foreign + url;
            log("地址：" + webUrlBase_foreign);

        } else {
            fullUrl = webUrlBase + url;
            log("地址：" + webUrlBase);
        }
        return fullUrl;
    }

    private RqStatisBean createRequestBean() {
        // Any exception is logged, and the bean is returned filled only up to the failing step; it
        // stays null if getAppChannel throws.
        RqStatisBean rqStatisBean = null;

        try {

            String appChannel = UserApp.getAppChannel();

            rqStatisBean = new RqStatisBean();

            rqStatisBean.setAdId(BaseActivityHelper.getAdzConfigAppId());

            rqStatisBean.setOriChnl(UserApp.getUmengChannel());

            String appKey = UserApp.getAppKey(context);
            // The app key becomes dbtid; polling starts only when it is non-empty.
            rqStatisBean.setDbtid(appKey);

            String appPkgName = UserApp.getAppPkgName(context);
            rqStatisBean.setPkg(appPkgName);

            rqStatisBean.setChnl(appChannel);

            // Device type is always sent as "1".
            rqStatisBean.setDevType("1");

            rqStatisBean.setOsVer(String.valueOf(Build.VERSION.SDK_INT));

            rqStatisBean.setDeviceId(UserApp.getDeviceId(false));

            rqStatisBean.setAdrid(UserApp.getAndroidId());

            rqStatisBean.setImei(UserApp.getIMEI());

            rqStatisBean.setImsi(UserApp.getIMSI());

            rqStatisBean.setDevsn(UserApp.getCpuId());

            rqStatisBean.setMac(UserApp.getLocalMacAddress(null));

            int firstPlayTime = BaseActivityHelper.getFirstPlayTime(context);
            rqStatisBean.setFstTime(firstPlayTime);

            String installVersion = BaseActivityHelper.getInstallVersion(context);
            rqStatisBean.setInstallVer(installVersion);

            UserInfo userInfo = DBTClient.getManager(DBTLoginManager.class).getUserInfo(UserApp.curApp());
            String userId = userInfo.userId;
            // userId is set only when the login manager reports a non-empty one.
            if (!TextUtils.isEmpty(userId)) {
                rqStatisBean.setUserId(userId);
            }
        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }
        return rqStatisBean;
    }

    /**
     * Only stores the flag.
     */
    public static void setDebug(boolean isDebug) {
        DBTStatisticsAgent.isDebug = isDebug;
    }


    /**
     * One-off upload round: it retries every 2 s until success or 15 failures, with no follow-up
     * round.
     */
    public void exeTaskNow() {
        ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);

        // 构建基本信息bean，上报时使用
        RqStatisBean requestBean = createRequestBean();
        // 若没有获取到dbtid，则不启动轮询
        if (!TextUtils.isEmpty(requestBean.getDbtid())) {
            SyncTaskNow task = new SyncTaskNow(timer, requestBean);
            timer.scheduleWithFixedDelay(task, 0L, TRY_PERIOD, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 私有内部类，轮询上报任务(子线程)
     */
    private class SyncTask extends TimerTask {
        /**
         * Scheduler that runs this task; the task shuts it down when its round ends.
         */
        ScheduledExecutorService timer;

        private RqStatisBean rqStatisBean;
        /**
         * Failed runs in this round, compared against TRY_FAIL_MAX_COUNT.
         */
        int retryCount = 0;
        /**
         * Guards against a run that was already queued when shutdown was called.
         */
        boolean isDone = false;

        public SyncTask(ScheduledExecutorService timer, RqStatisBean rqStatisBean) {
            this.timer = timer;
            this.rqStatisBean = rqStatisBean;

        }

        // 定时自动执行的方法
        @Override
        public void run() {
            log("子线程轮询开始");
            // 同步执行结束，不再轮询
            if (isDone) {
                log("子线程已结束");
                return;
            }
            // 没有初始化
            if (!checkInited()) {
                log("没有初始化");
                return;
            }
            // 上一次任务没有完成
            if (isRunningUpdate) {
                log("正在执行上报，跳过此次上报");
                return;
            }
            // From here on, onEvent starts counting events toward background DB writes.
            threadRotated = true;
            isRunningUpdate = true;
            try {
                // doJob is synchronized, so concurrent rounds still upload one batch at a time.
                int result = doJob(this.rqStatisBean);
                if (result == 1) {
                    log("数据上报成功");
                    // Success, including an empty queue, ends this round and schedules a new one
                    // after getPeriod.
                    isDone = true;
                    // 停止本轮轮询
                    timer.shutdown();
                    // 重新启动轮询
                    DBTStatisticsAgent.instance().restartRunSuccess();

                } else {
                    retryCount += 1;
                    log("上报失败，重试次数：" + retryCount);

                    // At TRY_PERIOD 2 s, fifteen failures take at least about 30 s, plus request
                    // time, before the 60 s back-off round.
                    if (retryCount >= TRY_FAIL_MAX_COUNT) {
                        log("上报失败，重试大于了要求次数：" + TRY_FAIL_MAX_COUNT);
                        // 停止本轮轮询
                        isDone = true;
                        timer.shutdown();
                        // 延迟后重新启动轮询
                        DBTStatisticsAgent.instance().restartRunByFail();
                    }
                }
            } catch (Exception e) {
                log("轮询程序异常：" + e.getMessage());
            }

            log("等待下一次轮询");
            // Also reset after an exception, so the next scheduled run can proceed.
            isRunningUpdate = false;
        }

    }

    /**
     * Same loop as SyncTask but started by exeTaskNow. It does not set threadRotated and starts no
     * follow-up round.
     */
    private class SyncTaskNow extends TimerTask {
        ScheduledExecutorService timer;

        private RqStatisBean rqStatisBean;
        int retryCount = 0;
        boolean isDone = false;

        public SyncTaskNow(ScheduledExecutorService timer, RqStatisBean rqStatisBean) {
            this.timer = timer;
            this.rqStatisBean = rqStatisBean;

        }

        // 定时自动执行的方法
        @Override
        public void run() {
            log("子线程轮询开始");
            // 同步执行结束，不再轮询
            if (isDone) {
                log("子线程已结束");
                return;
            }
            // 没有初始化
            if (!checkInited()) {
                log("没有初始化");
                return;
            }
            // 上一次任务没有完成
            if (isRunningUpdate) {
                log("正在执行上报，跳过此次上报");
                return;
            }
            isRunningUpdate = true;
            try {
                int result = doJob(this.rqStatisBean);
                if (result == 1) {
                    log("数据上报成功");
                    isDone = true;
                    // Ends only this one-off round; any SyncTask round keeps its own scheduler.
                    timer.shutdown();
                } else {
                    retryCount += 1;
                    log("上报失败，重试次数：" + retryCount);
                    if (retryCount >= TRY_FAIL_MAX_COUNT) {
                        log("上报失败，重试大于了要求次数：" + TRY_FAIL_MAX_COUNT);
                        isDone = true;
                        // After 15 failures the one-off round stops, with nothing rescheduled.
                        timer.shutdown();
                    }
                }
            } catch (Exception e) {
                log("轮询程序异常：" + e.getMessage());
            }

            log("等待下一次轮询");
            // Cleared on every path after the try, including after exceptions.
            isRunningUpdate = false;
        }

    }

    /**
     * 私有内部类，将缓存写入数据库(子线程)
     */
    private class InsertToDBTask implements Runnable {
        /**
         * Runs on the pool passed to init. It writes the cached beans without clearing the map, so
         * later increments update the same beans before the next write.
         */
        @Override
        public void run() {
            // 调用了初始方法
            if (DBTStatisticsAgent.this.checkInited() && cacheMap != null && !cacheMap.isEmpty()) {
                log("将缓存写入本地DB size: " + cacheMap.size());
                dao.insertOrReplaceInTx(cacheMap.values());
            }
        }
    }
}
