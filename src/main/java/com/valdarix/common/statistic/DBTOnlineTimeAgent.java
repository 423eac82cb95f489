/*
 * Accumulates the time the app spends in the foreground across runs, keeping the total in shared
 * preferences under SP_KEY_LIVETIME. init sets up the singleton with a one-thread scheduler that
 * runs SyncTask every 20 seconds. Each tick after the first adds the whole seconds elapsed to the
 * total, saves it, reports the increment as a millisecond duration event and notifies the
 * registered callbacks. The lifecycle methods do nothing until init has created the task. Going to
 * the background saves and cancels the schedule, and returning resets the clock and schedules
 * again.
 */
package com.valdarix.common.statistic;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.util.Log;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@Keep
public class DBTOnlineTimeAgent {
    /**
     * 轮询时间间隔 单位秒
     */
    private final static int DTIME = 20;
    private static final String TAG = "DBT-OnlineTimeAgent";

    private static DBTOnlineTimeAgent instance;
    public static String SP_KEY_LIVETIME = "liveTime";

    private static final Object lock = new Object();
    private SyncTask task;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> future;
    public List<DBTOnlineTimeCallback> timeCallbcks;

    /**
     * The instance is created lazily; the second null check inside the lock stops two racing
     * callers from each building one.
     */
    public static DBTOnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DBTOnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        DBTOnlineTimeAgent.instance().startTimer(application);
    }


    /**
     * 重新打开应用时，读取上次数据
     */
    private void startTimer(Context context) {
        // Reading the saved total before building the task carries seconds from earlier runs into
        // this session's total.
        long liveTime = getLiveTimeSp();
        timer = Executors.newScheduledThreadPool(1);
        task = new SyncTask(liveTime);
        // A delay of zero makes the first tick run at once, which loads the saved total.
        startRunning(0);
    }

    private void startRunning(long delay) {
        // The period is DTIME * 1000, which is 20000 ms.
        future = timer.scheduleAtFixedRate(task, delay, DTIME * 1000, TimeUnit.MILLISECONDS);
    }

    private void stopRunning() {
        if (future != null) {
            // cancel(false) lets a tick that is already running finish; the scheduler stays alive
            // so startRunning can reuse it.
            future.cancel(false);
        }
    }

    /**
     * 定时器轮询任务
     *
     */
    private class SyncTask extends TimerTask {
        private long liveTime;
        private long startTime;
        /**
         * Stays null until the first tick or the first save copies liveTime into it.
         */
        private Long totalLiveTime;
        private boolean isFirstOnce;

        private SyncTask(long liveTime) {
            this.liveTime = liveTime;
            this.isFirstOnce = true;
            this.startTime = SystemClock.elapsedRealtime();
        }

        /**
         * Synchronized on the task, so ticks from the timer thread and saves from lifecycle calls
         * never update the total at the same time.
         */
        @Override
        public synchronized void run() {
            try {
                logD("定时器轮询开始");
                // A skipped tick leaves startTime unchanged, so that time is counted by the next
                // save unless inFront resets the clock first.
                if (UserApp.isBackground()) {
                    logD("应用在后台结束此次轮询");
                    return;
                }
                // The first tick only loads the saved total and does not reset startTime. If 100
                // was stored, the tick 20 s later adds 20, giving 120.
                if (isFirstOnce) {
                    isFirstOnce = false;
                    totalLiveTime = liveTime;
                    log("第一次运行，获取上次在线时长（秒）：" + totalLiveTime);
                    return;
                }
                saveLineTime();
            } catch (Exception e) {
                log("定时器出现异常" + e.getMessage());
            }
        }

        private synchronized void saveLineTime() {
            // getDu resets the clock even when it returns 0, so fractions are lost. After 19.9 s,
            // 19 is added and 0.9 s is dropped.
            int du = getDuInt();
            // A zero-second interval writes nothing and fires no callbacks.
            if (du > 0) {
                // A save before the first tick has run loads the saved total first, as that tick
                // would.
                if (isFirstOnce) {
                    isFirstOnce = false;
                    totalLiveTime = liveTime;
                }
                totalLiveTime += du;
                SharedPreferencesUtil.setLong(UserApp.curApp(), SP_KEY_LIVETIME, totalLiveTime);
                log("将当前在线时长写入手机保存：" + totalLiveTime);
                // du is in seconds, so it is multiplied by 1000 for the millisecond duration.
                BaseActivityHelper.onEventDuration("user_time","user_time",du*1000);
                if(timeCallbcks!=null&&!timeCallbcks.isEmpty()){
                    for(DBTOnlineTimeCallback callback:timeCallbcks){
                        if(callback!=null){
                            callback.onLiveTimeSave(totalLiveTime,du);
                        }
                    }
                }
            }
        }

        private int getDuInt() {
            // Narrows the long to int; an interval between two resets stays far below the int
            // range.
            return (int) getDu();
        }

        private long getDu() {
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            log("获取时间区间getDu:" + seconds);
            restartTime();
            return seconds;

        }

        public void restartTime() {
            startTime = SystemClock.elapsedRealtime();
        }

        /**
         * Saving before cancelling records the time up to the switch; after cancelling, no tick
         * runs until inFront.
         */
        public void inBackground() {
            saveLineTime();
            stopRunning();
        }


        /**
         * The clock is reset so that time spent in the background is not counted, and the first
         * tick after returning comes a full 20 s later.
         */
        public void inFront() {
            restartTime();
            startRunning(DTIME * 1000);
        }


        public void inFinish() {
            saveLineTime();
        }
    }


    /**
     * Lets inReFront reschedule only after inBackground has run, so repeated front calls cannot
     * start extra schedules.
     */
    private boolean isInBack = false;

    public void inBackground() {
        if (task != null) {
            logD("触发后台");
            task.inBackground();
            isInBack = true;
        }
    }

    public void inReFront() {
        if (task != null && isInBack) {
            logD("触发前台");
            task.inFront();
            isInBack = false;
        }
    }

    public void inFinish() {
        if (task != null) {
            logD("触发结束");
            task.inFinish();
        }
    }

    private void log(String msg) {
        Log.i(TAG, msg);
    }


    private static void logD(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Callbacks run on the timer thread, so the list is copied on write; entries may be null and
     * are skipped when fired.
     */
    public void addTimeCallbck(DBTOnlineTimeCallback timeCallbck) {
        if (timeCallbcks == null) {
            timeCallbcks = new CopyOnWriteArrayList<>();
        }
        timeCallbcks.add(timeCallbck);
    }


    /**
     * Returns 0 when nothing has been stored yet, so the first run starts from zero.
     */
    public long getLiveTimeSp() {
        return SharedPreferencesUtil.getLong(UserApp.curApp(), SP_KEY_LIVETIME, 0L);
    }

}
