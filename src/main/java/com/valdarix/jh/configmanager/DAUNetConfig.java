/*
 * Fetches the ad configuration from a remote server every ten minutes and applies it when the
 * reply is valid. ReqRotaConfig schedules ReqRotaTask on a one-thread executor, and each run skips
 * the request while isShenhe reports design mode 1. Otherwise startReqCfg merges appId into the
 * shared parameters, getURL turns them into an encrypted query, and a Volley string request is
 * queued. The success listener decrypts and parses the body into AdzConfig, stores any country,
 * and for codes ending in 0 saves the config through DAUConfigFileManger and notifies the
 * ConfigChangeListener. mParamsHashMap is filled once in the constructor, and afterwards only its
 * country entry changes.
 */
package com.valdarix.jh.configmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.FirePerformanceManager;
import com.valdarix.common.net.NetUtil;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.jh.config.bean.AdzConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.EncodeUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DAUNetConfig {

    //联网功能定义
    private final static String URL_ROOT = "vAHch9SeyF1ckF2LuNmLyFGdzJ2bt5SeyF3ckF2LvoDc0RHa";
    /**
     * Per-try timeout in milliseconds passed to DefaultRetryPolicy.
     */
    private final static int ReqTimeOut = 2 * 1000;//超时连接时间
    /**
     * With one first try plus 20 retries of 2000 ms each, a dead connection takes about 42 seconds
     * before the error listener runs.
     */
    private final static int ReqRetryMax = 20;//重试次数
    private static final int ReqRetryIntercalTime = 10000;
    private static final String URL_CFG = "getAdzCfg.do";
    /**
     * Runs ReqRotaTask; onDestroy shuts it down and sets it to null.
     */
    ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
    private RequestQueue requestQueue;

    private Context ctx;

    private ConfigChangeListener mConfigChangeListener;

    public static String API_VER = "3.3";

    public static final String key_cfgVer = "cfgVer";

    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_FIRST_LOAD = "key_first_load";

    public static final String key_adzId = "adzId";
    public static final String key_appId = "appId";
    public static final String key_pkg = "pkg";
    public static final String key_appVer = "appVer";
    public static final String key_chnl = "chnl";
    public static final String key_devType = "devType";
    public static final String key_osVer = "osVer";
    public static final String key_sdkVer = "sdkVer";
    public static final String key_deviceModel = "deviceModel";
    public static final String key_constantVer = "constantVer";
    public static final String key_apiVer = "apiVer";
    public static final String key_ENCODE_DATA = "ENCODE_DATA";
    public static final String key_country = "country";
    /**
     * Sent as cfgVer; getURL replaces it with DAUAdzManager's cfgVer whenever that is non-empty,
     * and the last such value is kept for later requests.
     */
    private String CFGVER = "0";

    private Gson gson = null;

    public DAUNetConfig(Context context, RequestQueue reqQueue) {
        gson = new Gson();
        ctx = context;
        requestQueue = reqQueue;
        getBaseParams(context);
    }

    /**
     * The first run starts at once (initialDelay 0). The launcher task is registered only when a
     * network is reachable, while the success listener reports it complete on every reply.
     */
    public void ReqRotaConfig() {
        ReqRotaTask task = new ReqRotaTask();
        long initialDelay = 0;
        String initNum = ClassUtil.getSharePrefParamValue(ctx, KEY_FIRST_LOAD, null);
        if (!TextUtils.isEmpty(initNum)) {
        }
        if (NetUtil.isConnectingNet(UserApp.curApp())) {
            DAULogger.LogDForConfig("请求开始");
            UserApp.registerLauncherTask("DAUNetConfig", false);
        }
        // 10 * 60 = 600 seconds between starts; a run only queues a request, so runs end quickly
        // and never overlap on the single thread.
        service.scheduleAtFixedRate(task, initialDelay, 10 * 60, TimeUnit.SECONDS);
    }

    /**
     * Stops the shared request queue passed to the constructor, so other users of that queue stop
     * too; the executor and context are released after it.
     */
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        if (service != null) {
            service.shutdownNow();
            service = null;
        }
        ctx = null;
    }

    //网络请求
    public void startReqCfg() {
        Response.Listener<String> configSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                DAULogger.LogDForConfig("请求结束 data : " + data);

                FirePerformanceManager performanceManager = DBTClient.getManager(FirePerformanceManager.class);
                // Closes the trace opened in startReqCfg; on a network error the trace is never
                // stopped.
                performanceManager.stopTrace("dbt_ad_config");

                UserApp.notifyComplateLauncherTask("DAUNetConfig", false);//配置网络请求完成
                //解密
                String decryptConfig = DAUConfigFileManger.getInstance().getDecryptConfig(data);
                DAULogger.LogDForConfig("配置请求成功 data : " + decryptConfig);

                //校验数据
                AdzConfig jsonBean = null;
                try {
                    jsonBean = gson.fromJson(decryptConfig, AdzConfig.class);
                } catch (Exception e) {
                    DAULogger.LogDForConfig("Exception e : " + decryptConfig);
                }
                // A body that fails to parse, or lacks code, appId or cfgVer, is dropped: nothing
                // is saved and the listener is not called.
                if (jsonBean == null || TextUtils.isEmpty(jsonBean.getCode()) || TextUtils.isEmpty(jsonBean.getAppId()) || TextUtils.isEmpty(jsonBean.getCfgVer())) {
                    return;
                }
                // Codes ending in 0 or 1 both carry a country, but only 0 goes on to save; for
                // example code "11" updates the country and stops, while "10" also saves.
                if (jsonBean.getCode().endsWith("0") || jsonBean.getCode().endsWith("1")) {
                    if (!TextUtils.isEmpty(jsonBean.getCountry())) {
                        DAULogger.LogDForConfig("配置请求成功 jsonBean.getCountry() : " + jsonBean.getCountry());
                        ClassUtil.setSharePrefParamValue(KEY_COUNTRY, jsonBean.getCountry());
                        // Refreshes mParamsHashMap so the next request already sends the new
                        // country.
                        putCountryParam();
                    }
                }

                if (jsonBean.getCode().endsWith("0")) {
                    // When the server's appId differs from the local one, the local appId is
                    // replaced and a fresh request is sent, and this reply is not saved.
                    if (needFixAppId(jsonBean.getAppId())) {
                        return;
                    }

                    //保存修改
                    boolean copySuccess = DAUConfigFileManger.getInstance().modifyNetConfig(ctx, decryptConfig);
                    if (copySuccess) {
                        if (mConfigChangeListener != null) {
                            mConfigChangeListener.onConfigChange();
                        }
                    }
                }
            }
        };
        Response.ErrorListener configErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DAULogger.LogDForConfig("配置请求网络失败：" + error);
            }
        };
        //开始计时

        FirePerformanceManager performanceManager = DBTClient.getManager(FirePerformanceManager.class);
        performanceManager.startTrace("dbt_ad_config");
        // appId is inserted first and the shared parameters after it, so both end up in the
        // encrypted block; the map is never empty here, so getURL does not return null.
        HashMap<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put(key_appId, DAUAdzManager.getInstance().appId);
        reqParams.putAll(this.mParamsHashMap);
        String url = getRootUrl() + URL_CFG;
        url = getURL(url, reqParams);
        DAULogger.LogDByDebug("startReqRotaConfig url : " + url);
        DAULogger.LogDByDebug("startReqRotaConfig mParamsHashMap.get(key_country) : " + this.mParamsHashMap.get(key_country));
        StringRequest request = new StringRequest(url, configSuccessListener, configErrorListener);
        // Timeout 2000 ms, up to 20 retries; a backoff multiplier of 0 keeps every try at 2000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, 0));
        requestQueue.add(request);
    }

    /**
     * Returns true when the appId was adopted and a new request was already started; the caller
     * must then stop handling the current reply.
     */
    private boolean needFixAppId(String netAppId) {
        DAULogger.LogDForConfig("needFixAppId appId : " + DAUAdzManager.getInstance().appId);
        DAULogger.LogDForConfig("needFixAppId netAppId : " + netAppId);
        boolean fix = false;
        if (!TextUtils.equals(DAUAdzManager.getInstance().appId, netAppId)) {
            DAUAdzManager.getInstance().appId = netAppId;
            fix = true;
            //网络读取配置文件
            startReqCfg();
        }
        return fix;
    }

    /**
     * The stored root is base64-decoded on every call and then joined directly with URL_CFG.
     */
    private String getRootUrl() {
		return EncodeUtil.getBase64Decode(URL_ROOT);
    }

    /**
     * Builds url?cfgVer=X&ENCODE_DATA=E, where E is the encrypted form of every parameter joined
     * as key=value with '&'. For example {pkg:"a.b", devType:1} gives "pkg=a.b&devType=1" (in
     * HashMap order) before encryption. It returns null for a null or empty map and also updates
     * CFGVER as a side effect.
     */
    public String getURL(String url, HashMap<String, Object> paramsHashMap) {
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().cfgVer)) {
            CFGVER = DAUAdzManager.getInstance().cfgVer;
        }
        String urls = null;
        StringBuilder urlBuild = new StringBuilder();
        urlBuild.append(url);
        StringBuilder encodeBuild = new StringBuilder();
        if (paramsHashMap == null || paramsHashMap.isEmpty()) {
            urls = null;
        } else {
            //添加配置文件版本号参数
            urlBuild.append("?").append(key_cfgVer).append("=").append(CFGVER).append("&").append(key_ENCODE_DATA).append("=");
            for (Iterator<Map.Entry<String, Object>> iterator = paramsHashMap
                    .entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Object> paramMap = iterator.next();
                // Only String values are URL-encoded before encryption; numbers such as 1 or 1.1
                // are appended through their toString.
                if (paramMap.getValue() instanceof String) {
                    encodeBuild.append(paramMap.getKey()).append('=').append(urlEncode((String) paramMap.getValue()));
                } else {
                    encodeBuild.append(paramMap.getKey()).append('=').append(paramMap.getValue());
                }
                if (iterator.hasNext()) {
                    encodeBuild.append('&');
                } else {
                    //最后一个参数之后整体加密
                    urls = urlBuild.toString() + EncryptUtil.DBT_EasyEncrypt(encodeBuild.toString());
                }
            }
        }
        return urls;
    }

    /**
     * null becomes an empty string; UTF-8 is a charset every Java platform must support, so the
     * fallback to the raw text does not run in practice.
     */
    private String urlEncode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Shared request parameters, read by startReqCfg on each request; the constructor fills them
     * and putCountryParam updates them.
     */
    HashMap<String, Object> mParamsHashMap = new HashMap<String, Object>();

    /**
     * 公用参数
     */
    private void getBaseParams(Context ctx) {
        mParamsHashMap.put(key_pkg, UserApp.getAppPkgName(ctx));
        mParamsHashMap.put(key_appVer, UserApp.getVersionName(ctx));
        mParamsHashMap.put(key_chnl, UserApp.getUmengChannel());
        mParamsHashMap.put(key_devType, 1);
        mParamsHashMap.put(key_osVer, Build.VERSION.RELEASE);
        mParamsHashMap.put(key_sdkVer, 1.1);
        // The device model is a String, so getURL encodes it once like the other values.
        mParamsHashMap.put(key_deviceModel, UserApp.getMode());
        mParamsHashMap.put(key_constantVer, 1.1);
        mParamsHashMap.put(key_apiVer, API_VER);
        putCountryParam();
    }

    /**
     * mParamsHashMap添加国家代码
     */
    private void putCountryParam() {
        // A missing country is stored as an empty string, so the key is always present and is sent
        // as "country=".
        String country = ClassUtil.getSharePrefParamValue(KEY_COUNTRY, null);
        DAULogger.LogDForConfig("putCountryParam country : " + country);
        if (TextUtils.isEmpty(country)) {
            mParamsHashMap.put(key_country, "");
        } else {
            mParamsHashMap.put(key_country, country);
        }
    }

    class ReqRotaTask implements Runnable {
        @Override
        public void run() {
            //判断是否审核中
            if (!isShenhe()) {
                startReqCfg();
            }
        }
    }


    public void setConfigChangeListener(ConfigChangeListener aConfigChangeListener) {
        mConfigChangeListener = aConfigChangeListener;
    }

    public interface ConfigChangeListener {
        void onConfigChange();
    }

    /**
     * True only when a context is still held and UserApp reports design mode 1; the ten-minute
     * task then skips the request.
     */
    private boolean isShenhe() {
        boolean isShenhe = false;
        if (ctx != null && UserApp.getDesignMode(ctx) == 1) {
            isShenhe = true;
            DAULogger.LogDForConfig("shenhe 1 ");
        } else {
            DAULogger.LogDForConfig("shenhe 0 ");
        }
        return isShenhe;
    }

}
