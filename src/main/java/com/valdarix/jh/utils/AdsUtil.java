/*
 * Decides whether interstitial, native, video, splash and banner ads may show. It uses two gates:
 * a per-type delay in minutes, compared with the game's online time, and a per-type spacing in
 * seconds, compared with the time since that ad type last closed. Limits come from DAUAdzManager
 * configs, with online config params as fallbacks. The close timestamps live on the shared
 * singleton, and the set*Close methods must record them. Until they do, each timestamp is 0, so
 * the elapsed time is huge and the spacing check passes.
 */
package com.valdarix.jh.utils;

import android.content.Context;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.utils.TypeUtil;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.sdk.DAUAdzManager;

import java.util.Locale;

/**
 * @ClassName: AdsUtil
 * @Description:广告定量 插屏、原生、视频
 */
public class AdsUtil {
    /**
     * A game key equal to this value selects the separate home interstitial timestamp and the
     * config at showNumIndex 1, unless isOnlyOneInterTime is 1.
     */
    private static final String HOME_INTERSTITIAL = "home";

    static AdsUtil instance;
    /**
     * Lazily creates the one shared instance; checks and close records must go through this same
     * instance because the timestamps are instance fields.
     */
    public static AdsUtil getInstance() {
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil();
                }
            }
        }
        return instance;
    }

    //上次关闭插屏广告的时间戳
    private long mInterCloseTime = 0;
    //上次关闭home插屏广告的时间戳
    private long mHomeInterCloseTime = 0;
    //上次关闭视频的时间戳
    private long mVideoCloseTime = 0;
    //上次关闭信息流的时间戳
    private long mNativeCloseTime = 0;

    /**
     * 间隔时间，刷新时间
     * @param type
     * @return
     */
    private double getConfigSpace(int type) {
        DAUAdzBaseConfig adzConfig = DAUAdzManager.getInstance().getConfig(type);
        // A missing config yields 0, which sends interstitial and native spacing to their
        // fallbacks and makes video spacing 0.
        if (adzConfig == null)
            return 0;
        return adzConfig.spaceTime;
    }

    private double getInterConfigSpace(int type, int showNumIndex) {
        // The interstitial code passes 0 for regular interstitials and 1 for home ones.
        DAUAdzBaseConfig adzConfig = DAUAdzManager.getInstance().getIntersConfig(type, showNumIndex);
        if (adzConfig == null)
            return 0;
        return adzConfig.spaceTime;
    }


    /**
     * 延迟时间（分钟）
     * @param type
     * @return
     */
    private double getConfigDelay(int type) {
        DAUAdzBaseConfig adzConfig = DAUAdzManager.getInstance().getConfig(type);
        // A missing config yields a delay of 0, and isShowDelay(0) is false for any non-negative
        // playtime, so no delay gate applies.
        if (adzConfig == null)
            return 0;
        return adzConfig.delayTime;
    }

    private double getInterConfigDelay(int type, int showNumIndex) {
        DAUAdzBaseConfig adzConfig = DAUAdzManager.getInstance().getIntersConfig(type, showNumIndex);
        if (adzConfig == null)
            return 0;
        return adzConfig.delayTime;
    }


    /**
     * 判断游戏的在线时长是否在配置时长内
     * @param delaytime
     * @return
     */
    private boolean isShowDelay(int delaytime) {
        // 游戏在线时长
        long playtime = 0;
        try {
            // If this throws, playtime stays 0, so any positive delay keeps the ad blocked.
            playtime = DBTOnlineTimeAgent.instance().getLiveTimeSp();
        } catch (Exception e) {
            DAULogger.LogDByDebug(" e : " + e.getMessage());
        }
        //判断游戏的在线时长是否在配置时长内
        DAULogger.LogDByDebug(" playtime : " + playtime + "  delaytime分钟 : " + delaytime);
        // Returns true while the game is still inside the delay window, and callers treat true as
        // do-not-show. Example: delay 3 minutes and playtime 120 gives 120 < 180, so the ad is
        // blocked.
        return playtime < delaytime * 60;
    }

    /**
     * 判断插屏广告是否达到展示的时间戳
     * @param game
     * @return
     */
    public boolean canShowIntertitial(Context mContext, String game) {
        boolean result = false;
        // This condition must stay identical to the one in setIntersClose, or checks and close
        // records would use different timestamps.
        if(HOME_INTERSTITIAL.equals(game)
                && TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("isOnlyOneInterTime"), 0) != 1) {
            result = canHomeInterShow();
        } else {
            result = canInterShow();
        }
        return result;
    }

    private boolean canHomeInterShow() {
        boolean result = false;

        int delaytime = (int) getInterConfigDelay(DAULocalConfig.ADS_TYPE_INTERS, 1);
        if(isShowDelay(delaytime)) {
            return result;
        }
        //返回两个时间戳的之间的毫秒数/1000，换成以秒为单位
        int intertitial_interval = (int) ((System.currentTimeMillis() - mHomeInterCloseTime)/1000);
        int spacetime = getHomeInterSpaceTime();
        // A check in the same second as the close is treated as 5 seconds. Example: with spacetime
        // 30 the result is false, with spacetime 5 it is true.
        if (intertitial_interval == 0) {
            intertitial_interval = 5;
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "home插屏的间隔时间：%d,服务器配置时间:0", intertitial_interval));
        } else {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "home插屏的间隔时间：%d,服务器配置时间:%d", intertitial_interval, spacetime));
        }
        // Example: closed 40 s ago with spacetime 30 gives 40 >= 30, so the ad may show.
        if(intertitial_interval >= spacetime) {
            result = true;
        }
        return result;
    }

    private boolean canInterShow() {
        boolean result = false;

        int delaytime = (int) getInterConfigDelay(DAULocalConfig.ADS_TYPE_INTERS, 0);
        if(isShowDelay(delaytime)) {
            return result;
        }

        //返回两个时间戳的之间的毫秒数/1000，换成以秒为单位
        int intertitial_interval = (int) ((System.currentTimeMillis() - mInterCloseTime)/1000);
        int spacetime = getInterSpaceTime();
        // Same same-second handling as the home path: an interval of 0 is raised to 5 before the
        // comparison.
        if (intertitial_interval == 0) {
            intertitial_interval = 5;
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "插屏的间隔时间：%d,服务器配置时间:0", intertitial_interval));
        } else {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "插屏的间隔时间：%d,服务器配置时间:%d", intertitial_interval, spacetime));
        }
        if(intertitial_interval >= spacetime) {
            result = true;
        }

        return result;
    }

    /**
     * 设置插屏广告时间戳
     * @param game
     */
    public void setIntersClose(String game) {
        DAULogger.LogDByDebug("setIntersClose game: " + game);
        if(HOME_INTERSTITIAL.equals(game)
                && TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("isOnlyOneInterTime"), 0) != 1){
            // 当为home时间戳
            mHomeInterCloseTime = System.currentTimeMillis();
        } else {
            // 普通时间戳
            mInterCloseTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取插屏广告展示间隔时间
     * @return
     */
    private int getInterSpaceTime() {
        //获取插屏配置的间隔时间
        int spacetime = (int)getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 0);
        // A zero config spacing falls back to the online param InterstititalIntervalTime,
        // defaulting to 30 seconds.
        if(spacetime == 0) {
            // 当spacetime为0时，取服务器配置的
            spacetime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("InterstititalIntervalTime"), 30);
        }
        return spacetime;
    }

    private int getHomeInterSpaceTime() {
        int spacetime = (int)getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 1);
        // The home spacing falls back to the regular interstitial spacing, which can itself fall
        // back to the online param.
        if(spacetime == 0) {
            // 当spacetime为0时，取插屏的spacetime
            spacetime = getInterSpaceTime();
        }
        return spacetime;
    }

    /**
     * The listener receives the seconds still to wait; 0 means a video may show now.
     */
    public interface VideoStatusListener {
        void onStateChange(int delaytime);
    }
    /**
     * 判断视频广告的间隔时间
     */
    public void setVideoStatusListener(VideoStatusListener listener) {
        // While inside the delay window the method returns without calling the listener at all.
        int delaytime = (int) getConfigDelay(DAULocalConfig.ADS_TYPE_VIDEO);
        if(isShowDelay(delaytime)) {
            return;
        }

        //返回两个时间戳的之间的毫秒数/1000，换成以秒为单位
        int video_interval = (int) ((System.currentTimeMillis() - mVideoCloseTime)/1000);
        // There is no fallback here, so a missing or zero config makes the wait always 0.
        int spacetime = (int) getConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "视频的间隔时间：%d,服务器配置时间:%d", video_interval, spacetime));
        if(video_interval >= spacetime) {
            listener.onStateChange(0);
        } else {
            // Example: spacing 60 with the video closed 45 s ago reports 15.
            int diffTime = spacetime - video_interval;
            listener.onStateChange(diffTime);
        }
    }

    /**
     * 设置视频广告关闭时间戳
     */
    public void setVideoClose() {
        mVideoCloseTime = System.currentTimeMillis();
    }

    public boolean canShowNative(Context mContext) {
        boolean result = false;

        int delaytime = (int) getConfigDelay(DAULocalConfig.ADS_TYPE_NATIVE);
        if(isShowDelay(delaytime)) {
            return result;
        }

        //返回两个时间戳的之间的毫秒数/1000，换成以秒为单位
        int intertitial_interval = (int) ((System.currentTimeMillis() - mNativeCloseTime)/1000);
        // Same two-gate pattern as interstitials, but with no same-second adjustment.
        int spacetime = getNativeSpaceTime();
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "信息流的间隔时间：%d,服务器配置时间:%d", intertitial_interval, spacetime));
        if(intertitial_interval >= spacetime) {
            result = true;
        }
        return result;
    }

    /**
     * 设置原生广告时间戳
     */
    public void setNativeClose() {
        mNativeCloseTime = System.currentTimeMillis();
    }

    /**
     * 获取原生信息流广告展示间隔时间
     * @return
     */
    private int getNativeSpaceTime() {
        //获取信息流配置的间隔时间
        int spacetime = (int)getConfigSpace(DAULocalConfig.ADS_TYPE_NATIVE);
        if(spacetime == 0) {
            // 当spacetime为0时，取服务器配置的
            spacetime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("NativeIntervalTime"), 0);
        }
        return spacetime;
    }

    public boolean canShowSplash() {
        // Splash and banner are gated only by online-time delay, with no close timestamps.
        int delaytime = (int) getConfigDelay(DAULocalConfig.ADS_TYPE_SPLASH);
        return !isShowDelay(delaytime);
    }

    public boolean canShowBanner() {
        int delaytime = (int) getConfigDelay(DAULocalConfig.ADS_TYPE_BANNER);
        return !isShowDelay(delaytime);
    }

}
