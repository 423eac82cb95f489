/*
 * Keeps a locally stored copy of remote key-value configuration and refreshes it on a background
 * schedule. init sets the shared context, the Volley queue and an empty cache. updateOnlineConfig
 * then builds request parameters and starts a single-thread scheduled executor that runs SyncTask
 * at once, and again 5 seconds after each run ends. A run sends an encrypted GET and decrypts the
 * reply; on code "0" it stores the opsContents object in SharedPreferences, clears the cache and
 * moves to a fresh executor whose first run waits 30 minutes. getConfigParams answers from the
 * in-memory cache and falls back to the stored JSON.
 */
package com.valdarix.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Keep
public class DBTOnlineConfigAgent {
    public static final String TAG = "DBT-OnlineConfig";

    /**
     * 请求url的前半部分
     */
    private static final String webUrlBase = "http://opsqry.config.example";
    private static final String webUrlBase_foreign = "http://opsqry.config.example";
    /**
     * 请求url的接口部分
     */
    private static final String actionUrl = "/opsQry/query.do";


    private static final int RETRY_NUM = 10; //失败重试次数
    private static final int TIME_OUT = 10000; //超时时间

    private static final long TRY_PERIOD = 5000L; //重试频率5000毫秒
    private static final long DELAY = 1800000L; //请求服务器间隔  60 * 30 * 1000 = 30分钟的毫秒值

    private Context context;

    private static DBTOnlineConfigAgent instance;

    private RequestQueue requestQueue = null;

    private static String ONLINE_SP_KEY_NAME = "onlineSp";
    private static String ONLINE_SP_KEY_JSON = "onlineJson";
    /**
     * This map is read and filled from callers' threads and cleared from the sync worker, which a
     * ConcurrentHashMap allows without locking; it rejects null keys and values.
     */
    private ConcurrentHashMap<String, String> cacheMap = null;

    private DBTOnlineConfigAgent() {
    }

    /**
     * Lazily creates the singleton; the second null check inside the lock stops two threads that
     * both saw null from each building one.
     */
    public static DBTOnlineConfigAgent instance() {
        if (null == instance) {
            synchronized (DBTOnlineConfigAgent.class) {
                if (null == instance)
                    instance = new DBTOnlineConfigAgent();
            }
        }

        return instance;
    }

    @Keep
    public static DBTOnlineConfigAgent init(Context context) {
        return init(context, VolleySingleton.getInstance(context).getRequestQueue());
    }

    /**
     * Each call replaces the queue, the context and the cache map, so earlier cached values are
     * dropped. The updateOnlineConfig overloads without a context read these fields, so init must
     * run first.
     */
    public static DBTOnlineConfigAgent init(Context context, RequestQueue queue) {
        instance = instance();
        instance.requestQueue = queue;
        instance.context = context;

        instance.cacheMap = new ConcurrentHashMap<>();
        return instance;
    }

    @Keep
    public DBTOnlineConfigAgent updateOnlineConfig() {
        return updateOnlineConfig("", "", "");
    }

    @Keep
    public DBTOnlineConfigAgent updateOnlineConfig(String umId, String channel, String version) {
        Map<String, String> bean = createRequestBean(context, umId, channel, version);
        startRun(context, requestQueue, bean, 0, TRY_PERIOD);
        return instance();
    }

    @Keep
    public DBTOnlineConfigAgent updateOnlineConfig(Context ctx, RequestQueue queue, Map<String, String> bean) {
        startRun(ctx, queue, bean, 0, TRY_PERIOD);
        return instance();
    }

    /**
     * Returns the cached value if the key was looked up before, even a cached "". Otherwise it
     * reads the stored JSON: a primitive comes back through getAsString, so the number 5 becomes
     * "5"; an object or array comes back as its JSON text; a missing key or an empty store gives
     * "". The result stays cached until the next successful sync or init. A null key makes
     * containsKey throw, which is caught, so "" is returned and not cached.
     */
    @Keep
    public static String getConfigParams(String key) {
        String value = "";
        UserApp.LogD(TAG, "获取到数据 key：" + key);

        try {
            // 为空的时候初始化缓存
            if (null == instance().cacheMap) instance().cacheMap = new ConcurrentHashMap<>();

            // 可以缓存则从缓存中读取
            if (instance().cacheMap.containsKey(key)) {
                value = instance().cacheMap.get(key);

                return value;
            } else {
                SharedPreferences sp = getSharedPreferences(UserApp.curApp());

                String json = sp.getString(ONLINE_SP_KEY_JSON, "");

                if (!TextUtils.isEmpty(json) && !"{}".equals(json)) {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) parser.parse(json); // 获取主体字段
                    JsonElement valueElement = jsonObject.get(key);

                    if (null != valueElement && valueElement.isJsonPrimitive()) {
                        value = valueElement.getAsString();
                    } else if (null != valueElement) {
                        value = valueElement.toString();
                    } else {
                        UserApp.LogD(TAG, "没有配置参数");
                    }
                }
            }
        } catch (Exception e) {
            UserApp.LogD(TAG, "获取数据报错" +  e);
        }

        // 添加缓存
        if (null != value && null != key)
            instance().cacheMap.put(key, value);

        UserApp.LogD(TAG, String.format("获取参数 (%s=%s)", key, (null == value) ? "" : value));

        return value;
    }

    /**
     * commit() writes synchronously and blocks the calling thread, which here is the sync
     * executor's worker.
     */
    private void saveJsonToSP(Context context, String key, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Example: updateOnlineConfig() passes "" for all three arguments, so dbtid, chnl and appVer
     * come from UserApp and the package info; a non-empty argument overrides its matching value. A
     * NameNotFoundException for the app's own package becomes a RuntimeException that reaches the
     * caller.
     */
    private Map<String, String> createRequestBean(Context context, String umId, String channel, String version) {
        Map<String, String> res;
        try {
            String appUmKey = UserApp.getAppKey(context);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVerName = info.versionName;
            String appChannel = UserApp.getUmengChannel();

            if (!TextUtils.isEmpty(umId)) appUmKey = umId;
            if (!TextUtils.isEmpty(channel)) appChannel = channel;
            if (!TextUtils.isEmpty(version)) appVerName = version;

            res = new HashMap<>();

            res.put("dbtid", appUmKey);
            res.put("pkg", context.getPackageName());
            res.put("chnl", appChannel);
            res.put("appVer", appVerName);
            res.put("devType", "1"); // 1：Android;fixed value
            res.put("osVer", String.valueOf(android.os.Build.VERSION.SDK_INT));

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }
        return res;
    }

    /**
     * 启动
     */
    private void startRun(Context ctx, RequestQueue queue, Map<String, String> bean, long begin, long end) {
        // Each call creates its own single-thread executor. begin is the delay before the first
        // run and end is the gap after each run finishes, both in milliseconds.
        ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
        SyncTask task = new SyncTask(timer, ctx, queue, bean);
        timer.scheduleWithFixedDelay(task, begin, end, TimeUnit.MILLISECONDS);
    }

    /**
     * 重启
     */
    private void restartRun(ScheduledExecutorService timer, Context ctx, RequestQueue queue, Map<String, String> bean, long begin, long end) {
        // shutdown lets the current run finish but, by the executor's default policy, cancels its
        // periodic repeats, so the old loop ends and only the new one continues.
        stopRun(timer);
        startRun(ctx, queue, bean, begin, end);
    }

    /**
     * 停止
     */
    private void stopRun(ScheduledExecutorService timer) {
        timer.shutdown();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ONLINE_SP_KEY_NAME,
                Context.MODE_PRIVATE);

        return sp;
    }

    //更新task
    class SyncTask extends TimerTask {
        private ScheduledExecutorService timer;
        /**
         * Counts consecutive failures for this task only; a restart builds a new SyncTask, so the
         * count starts again at zero.
         */
        private int retryCount;
        private Context ctx;
        private RequestQueue queue;
        private Map<String, String> requestBean;

        public SyncTask(ScheduledExecutorService timer, Context ctx, RequestQueue queue, Map<String, String> bean) {
            this.ctx = ctx;
            this.timer = timer;
            this.queue = queue;
            this.requestBean = bean;
        }

        /**
         * A result code of "0" moves to a new loop that waits 30 minutes. A non-zero code, an
         * unparsable reply, an interrupt, a Volley error or a 10-second timeout counts as one
         * failure. Any other exception stops this loop with nothing rescheduled.
         */
        public void run() {
            try {
                String onlineRespData = syncGetOnlineData(this.ctx, this.queue, this.requestBean);

                String resultCode = parseResultData(ctx, onlineRespData);

                // parseResultData catches its own errors and returns only "0" or "-1", so
                // malformed JSON lands in the retry branch rather than in the catch blocks below.
                if ("0".equals(resultCode)) {
                    int delayMinutes = (int) (DELAY / 1000 / 60);
                    UserApp.LogD(TAG, "同步成功," + delayMinutes + "分钟后再次同步,数据=" + onlineRespData);
                    this.retryCount = 0; //请求成功后计数器清零
                    //重启延时runnable
                    restartRun(this.timer, this.ctx, this.queue, this.requestBean, DELAY, TRY_PERIOD);
                } else {
                    restartByNetErrResult();
                }
            } catch (InterruptedException e) {
                restartByException(e);
            } catch (ExecutionException e) {
                restartByException(e);
            } catch (TimeoutException e) {
                restartByException(e);
            } catch (Exception e) {
                UserApp.LogD(TAG, "同步程序异常，err:" + e);
                stopRun(this.timer);
            }
        }

        private void restartByException(Exception e) {
            if (null != e)
                UserApp.LogD(TAG, "同步失败，err:" + e.getMessage());
            restart();
        }

        //重试位置
        private void restartByNetErrResult() {
            UserApp.LogD(TAG, "json解析数据为空，准备重试");
            restart();
        }

        /**
         * Below the limit nothing is rescheduled here, and the existing fixed-delay schedule tries
         * again 5 seconds later. On the tenth failure in a row the count resets and a new loop
         * starts after DELAY, so bursts of ten quick attempts alternate with 30-minute pauses.
         */
        private void restart() {
            this.retryCount++;
            UserApp.LogD(TAG, "同步失败，重试runCount:" + this.retryCount + "--当前时间:" + System.currentTimeMillis());

            if (this.retryCount >= RETRY_NUM) {
                UserApp.LogD(TAG, "同步失败，重复" + this.retryCount + "次，然后间隔" + DELAY + "毫秒在开始同步");
                this.retryCount = 0;
                restartRun(this.timer, this.ctx, this.queue, this.requestBean, DELAY, TRY_PERIOD);
            }
        }
    }

    /**
     * 保存数据，返回成功标识
     *
     * @param jsonData
     * @return 0:成功     -1:失败
     */
    private String parseResultData(Context ctx, String jsonData) {

        // Expects an object with code and, on success, an opsContents object. code is compared as
        // a string, so 0 and "0" both succeed. A missing code, or an opsContents that is absent or
        // not an object, throws and is caught, giving "-1" without touching the store.
        String result = "-1";
        try {
            //解析json
            JsonParser jsonParser = new JsonParser();
            JsonElement parseElement = jsonParser.parse(jsonData);

            // 解析json的code字段
            JsonObject jsonObj = parseElement.getAsJsonObject();
            JsonElement codeElement = jsonObj.get("code");
            boolean isPrimitive = codeElement.isJsonPrimitive();
            if (isPrimitive) {
                JsonPrimitive jsonPrimitive = codeElement.getAsJsonPrimitive();
                String code = jsonPrimitive.getAsString();
                if ("0".equals(code)) {    //成功的结果
                    JsonObject opsContents = (JsonObject) jsonObj.get("opsContents"); // 获取主体部分
                    saveJsonToSP(ctx, ONLINE_SP_KEY_JSON, opsContents.toString());

                    // Cleared after saving, so getConfigParams rereads every key from the new JSON
                    // instead of returning values from the previous sync.
                    if (null != instance().cacheMap) instance().cacheMap.clear();
                    result = "0";
                }
            }
        } catch (Exception e) {
            UserApp.LogD(TAG, "同步程序异常，返回数据解析异常:" +  e);
        }

        return result;
    }

    @SuppressWarnings("rawtypes")
    private String syncGetOnlineData(Context context, RequestQueue queue, Map<String, String> bean) throws InterruptedException, ExecutionException, TimeoutException {

        // The future serves as both the success and the error listener. get blocks this worker
        // thread until Volley delivers or TIME_OUT passes, and a Volley error surfaces as
        // ExecutionException.
        RequestFuture<String> future = RequestFuture.newFuture(); // 创建一个RequestFuture对象

        String json = new Gson().toJson(bean);
        {
            StringBuilder query = new StringBuilder();
            // The whole parameter map travels as one encrypted JSON string in ENCODE_DATA, with
            // scVer=3 sent unencrypted beside it.
            query.append("?scVer=").append(3);
            query.append("&ENCODE_DATA=").append(EncryptUtil.DBT_EasyEncrypt(json));
            StringRequest request = new StringRequest(Request.Method.GET, getFullUrl(actionUrl) + query.toString(), future, future);
            queue.add(request); // 将请求加入全局队列

            String data = AESCrypt.decrypt(future.get(TIME_OUT, TimeUnit.MILLISECONDS), "AES_KEY_PLACEHOLDER", "0000000000000000");

            UserApp.LogD(TAG, "json解密成功：" + data);
            return data;
        }
    }

    private String getFullUrl(String url) {
        return webUrlBase + url;
    }
}
