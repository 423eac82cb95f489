/*
 * Counts ad requests per string key in an in-memory map and persists it as JSON in shared
 * preferences from a background task every 10 seconds. It also drops all counts when the calendar
 * day changes. initUtil must run first, because it loads the map and stored date and starts the
 * schedule; until then the map is null. setNumCount marks the map dirty, and the scheduled PutData
 * writes it. canReqMaxNum reads the counts to enforce per-platform limits.
 */
package com.valdarix.jh.utils;

import android.app.Application;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: NumUtil
 * @Description:广告定量 请求数量
 */
public class NumUtil {
    private static final String TAG = "NumUtil";

    static NumUtil instance;
    public static NumUtil getInstance() {
        if (instance == null) {
            synchronized (NumUtil.class) {
                if (instance == null) {
                    instance = new NumUtil();
                }
            }
        }
        return instance;
    }


    //10s写入一次定时任务
    private ScheduledExecutorService mCountScheduled = Executors.newScheduledThreadPool(1);
    // 缓存Key
    private String KEY_NUM = "key_num";
    private String KEY_DAY = "key_day";
    // 参数
    private HashMap<String, Integer> mSaveNumCount;
    /**
     * The yyyy-MM-dd day that the current counts belong to; PutData compares it with today.
     */
    private String mDayTime;
    /**
     * Dirty flag, set on every increment and cleared after a write attempt, so unchanged counts
     * are not rewritten.
     */
    private boolean mNeedWrite = false;

    public void initUtil(Application application) {
        //初始化数量与日期
        mSaveNumCount = getHashMapData();
        mDayTime = getDayTime();

        // The first run is immediate, then every 10 s. A day change is therefore noticed at the
        // next tick, and increments made in between can be lost if the process ends.
        mCountScheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                //写入缓存
                PutData();
            }
        },0,10, TimeUnit.SECONDS);
    }

    public void clear() {
        if(mCountScheduled != null) {
            mCountScheduled.shutdownNow();
            mCountScheduled = null;
        }

        if(mSaveNumCount != null) {
            mSaveNumCount.clear();
        }
    }

    /**
     * Synchronized with setNumCount so an increment cannot interleave with the reset or the
     * serialisation. The day check runs first so a new day clears the counts before any write.
     */
    public synchronized void PutData() {
        DAULogger.LogDByDebug(TAG + " putDayData");
        putDayData();
        putNumData();
    }

    /**
     * 日期缓存规则，当缓存的日期与当前日期不相同，会重置为当前日期并清空数量
     */
    private void putDayData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        // When the day differs, the new date is saved, the map is emptied and the stored counts
        // are removed.
        if(!TextUtils.equals(date, mDayTime)) {
            mDayTime = date;
            try {
                ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_DAY, mDayTime);
                mSaveNumCount.clear();
                ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_NUM, null);
            } catch (Exception e) {
                DAULogger.LogDByDebug(TAG + " putDayData e : " + e.getMessage());
            }
        }
    }

    /**
     * 写入缓存，当数量修改后，写入为true，在每十秒写入一次
     */
    private void putNumData() {
        if(mNeedWrite) {
            try {
                Gson gson = new Gson();
                // Serialises the map as a JSON object of key to count.
                String jsonData = gson.toJson(mSaveNumCount);
                ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_NUM, jsonData);
            } catch (Exception e) {
                DAULogger.LogDByDebug(TAG + " putNumData e : " + e.getMessage());
            }

            mNeedWrite = false;
        }
    }

    /**
     * 从缓存读取map字段
     * @return
     */
    private HashMap<String, Integer> getHashMapData() {
        // A missing entry, such as the first launch or after a day reset, yields an empty map. If
        // parsing throws, the empty map is kept.
        String json = ClassUtil.getSharePrefParamValue(UserApp.curApp(), KEY_NUM, null);
        HashMap<String, Integer> hashMap = new HashMap<>();
        if(json != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();
                hashMap = gson.fromJson(json, type);
            } catch (Exception e) {
                DAULogger.LogDByDebug(TAG + " getHashMapData e : " + e.getMessage());
            }
        }
        return hashMap;
    }

    /**
     * 读取缓存的日期，缓存不存在时写入当前日期
     * @return
     */
    private String getDayTime() {
        String time = ClassUtil.getSharePrefParamValue(UserApp.curApp(), KEY_DAY, null);
        if(TextUtils.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            time = sdf.format(new Date());
            ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_DAY, time);
        }
        return time;
    }

    /**
     * 获取当前平台广告数量
     * @param saveKey
     * @return
     */
    public int getNumCount(String saveKey) {
        int count = 0;
        // A missing key or an uninitialised map reads as 0.
        if(mSaveNumCount != null && mSaveNumCount.containsKey(saveKey)) {
            DAULogger.LogDByDebug("getNumCount : " + mSaveNumCount.get(saveKey));
            count = mSaveNumCount.get(saveKey);
        }
        return count;
    }

    /**
     * 修改平台请求数量
     * @param saveKey
     */
    public synchronized void setNumCount(String saveKey) {
        try {
            // Starts a key at 1 or adds 1. Failures are logged and swallowed, and the dirty flag
            // is still set.
            if(mSaveNumCount.containsKey(saveKey)) {
                mSaveNumCount.put(saveKey, mSaveNumCount.get(saveKey) + 1);
            } else {
                mSaveNumCount.put(saveKey, 1);
            }
        } catch (Exception e) {
            DAULogger.LogDByDebug(TAG + " setNumCount e : " + e.getMessage());
        }

        mNeedWrite = true;
    }

    /**
     * 判断平台是否达到请求上限
     * @param adPlatConfig
     * @param adzType
     * @return
     */
    public boolean canReqMaxNum(DAUAdPlatDistribConfig adPlatConfig, int adzType) {
        boolean canReq = true;
        // A null limit, or exactly "0,0,0,0", means no limit.
        if (adPlatConfig.timesLimit == null || TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")) {
            return canReq;
        }
        String[] limitArr = adPlatConfig.timesLimit.split(",");
        for(int i=0;i<4;i++) {
            // Four comma-separated integers are expected. Fewer entries or a non-number throws to
            // the caller.
            int maxNum = Integer.parseInt(limitArr[i]);
            if(maxNum < 1)
                continue;
            //数量达到上限，则不能请求
            String key = adzType + "_" + adPlatConfig.platId + "_" + i;
            if(getMaxNum(key) >= maxNum) {
                return false;
            }
        }
        return canReq;
    }


    /**
     * 获取当前平台已请求次数
     * @param key
     * @return
     */
    private int getMaxNum(String key) {
        int max = 0;
        try {
            if(mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
                max = mSaveNumCount.get(key);
            }
        } catch (Exception e) {
            DAULogger.LogDByDebug(TAG + " getMaxNum e : " + e.getMessage());
        }
        return max;
    }

}
