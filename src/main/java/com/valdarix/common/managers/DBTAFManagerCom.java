/*
 * Provides the shared AppsFlyer reporting logic that subclasses finish by implementing initAFSdk
 * and delayDone. init clears three state flags and then calls initAFSdk. iniAF sets up the SDK
 * with a key that getBase64Decode decrypts, saves install attribution to SharedPreferences and
 * starts tracking. registOnlineTimeCallback reads playtime thresholds from a JSON asset and
 * registers a handler with DBTOnlineTimeAgent; on each save the handler reports thresholds just
 * crossed and calls delayDone once checkDelayDone passes. Ad clicks, playtime, day-start and
 * revenue arrive through the interface methods, and every AppsFlyer send returns early while
 * isAFReady is false, while the DBT sends do not check it.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTOnlineTimeCallback;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * <p>
 * 基本AF上报类
 * </p>
 */

public abstract class DBTAFManagerCom implements DBTAFManager {

    /**
     * Log tag shared by log, logD and the UserApp.LogD calls below.
     */
    public static final String TAG = "DBT-AppsFlyerManager";

    /**
     * SharedPreferences keys holding the persisted cumulative click counts; onEventClickNumStatic*
     * also use them as the prefix of level event names, e.g. "video_click_level" plus "_1".
     */
    public static final String SP_EVENT_LABEL_VIDEO = "video_click_level";
    public static final String SP_EVENT_LABEL_INTERS = "inters_click_level";

    /**
     * Preference key for the IMEI check state written by checkAFIMEI: 0 not yet decided, 1 passes,
     * 2 filtered.
     */
    private static final String sp_dbt_appsflyer_error_imei_user = "dbt_appsflyer_error_imei_user";

    /**
     * Preference key for the tablet filter state written by checkPadFilter, using the same 0/1/2
     * meaning as the IMEI state.
     */
    public static final String sp_dbt_appsflyer_pad_filtered = "dbt_appsflyer_pad_filtered";

    /**累计广告点击次数**/
    public static final int[] ads_clcik_nums = {1,3,5,10,20,50,100,200,500,1000};
    /**累计广告点击的次数的事件标识**/
    public static final int[] ads_clcik_levels = {1,2,3,4,5,6,7,8,9,10};


    /**
     * Labels callers pass to onEventByAds; they are sent unchanged as AppsFlyer event names and
     * choose which click counter is increased.
     */
    public static final String ACTION_LABEL_VIDEO = "video_click";
    public static final String ACTION_LABEL_INTERS = "inters_click";


    /**
     * Aliases of the preference keys, so the event prefix and the storage key are always the same
     * string.
     */
    public static final String EVENT_LABEL_INTERS = SP_EVENT_LABEL_INTERS;
    public static final String EVENT_LABEL_VIDEO = SP_EVENT_LABEL_VIDEO;


    /** 广告点击次数统计的视频次数缓存**/
    public static int videoClickNum = 0;
    /** 广告点击次数统计的插页次数缓存**/
    public static int intersClickNum = 0;


    /**
     * Attribution values filled by the install conversion listener in iniAF; uploadOnlineTime also
     * sends media source and campaign.
     */
    protected String af_media_source;
    protected String af_site_id;
    protected String af_campaign;
    /**
     * Taken from the "is_first_launch" conversion attribute; unlike the other three it is not
     * written to SharedPreferences.
     */
    protected String af_is_first_launch;

    /**AF的唯一id**/
    protected String appsfly_id;

    /**
     * Set true at the end of iniAF, after startTracking.
     */
    protected boolean isInitedAF = false;
    /**
     * Becomes true at most once per init, when OnlineTimeHandler finds the playtime delay
     * satisfied and calls delayDone.
     */
    protected boolean isDelayDone = false;
    /**
     * Gates every AppsFlyer send in this class; this class only resets it to false.
     */
    protected boolean isAFReady = false;

    /**默认延时时间**/
    public static final int DEFAUT_DELAY_TIME = 4;

    //加密
    private String key = "AES_KEY_PLACEHOLDER";
    /**
     * Key and IV shared by getBase64Encode and getBase64Decode.
     */
    private String iv = "0000000000000000";


    /**
     * Called by OnlineTimeHandler the first time checkDelayDone passes after init.
     */
    protected abstract void delayDone(Application application);
    /**
     * Called by init after the flags are reset; the subclass decides when to call iniAF.
     */
    protected abstract void initAFSdk(Application application);


    /**
     * Resetting the flags first means a repeated init starts again from the not-initialised,
     * delay-pending, not-ready state.
     */
    @Override
    public void init(Application application){
        isInitedAF = false;
        isDelayDone = false;
        isAFReady = false;
        initAFSdk(application);
    }

    /**
     * Lifecycle hooks do nothing here; subclasses may override them.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * The order matters: the SDK is initialised with the listener, IMEI collection is configured,
     * and only then is tracking started, so the collection settings are in place before the first
     * tracking call.
     */
    protected void iniAF(final Application application){

        // getBase64Decode reverses the string and then AES-decrypts it with key and iv; the result
        // is the AppsFlyer dev key passed to init below.
        String af_one_key = getBase64Decode("=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5");
        AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                logD("onInstallConversionDataLoaded:  "+conversionData);
                // Only four attribute names are picked up; an attribute missing from this payload
                // leaves that field with its earlier value.
                for (String attrName : conversionData.keySet()) {

                    if("media_source".equals(attrName)){
                        af_media_source = conversionData.get(attrName);
                    } else if("campaign".equals(attrName)){
                        af_campaign = conversionData.get(attrName);
                    } else if("af_siteid".equals(attrName)){
                        af_site_id = conversionData.get(attrName);
                    } else if("is_first_launch".equals(attrName)){
                        af_is_first_launch = conversionData.get(attrName);
                    }


                }
                // All three attributes and the AppsFlyer id are persisted every time conversion
                // data arrives, including fields that are still null.
                SharedPreferencesUtil.setString(application,"AF_MEDIA_SOURCE",af_media_source);
                SharedPreferencesUtil.setString(application,"AF_CAMPAIGN",af_campaign);
                SharedPreferencesUtil.setString(application,"APPSFLY_ID",getAppsFlyerId());
                SharedPreferencesUtil.setString(application,"AF_SITE_ID",af_site_id);
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                logD("onInstallConversionFailure:  "+errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

                logD("onAppOpenAttribution:  "+attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                logD("onAttributionFailure:  "+errorMessage);
            }
        };

        // Verbose SDK logging and debug log are turned on for every build that runs this code.
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init(af_one_key, appsFlyerConversionListener,application);

        // Must run before startTracking so the IMEI and Android ID settings apply from the start.
        checkCollectIMEI();
        AppsFlyerLib.getInstance().startTracking(application);

        isInitedAF = true;
    }

    /**
     * Lazily fetches the AppsFlyer UID and caches it; an empty or null result is fetched again on
     * the next call.
     */
    private String getAppsFlyerId(){
        if(TextUtils.isEmpty(appsfly_id)){
            appsfly_id = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            log("af_id:"+appsfly_id);
        }
        return appsfly_id;
    }



    /**
     * 检测是否采集IMEI
     * 非google渠道采集IMEI和AndroidID
     */
    protected void checkCollectIMEI() {
        //渠道包为NULL直接跳出
        if(UserApp.getUmengChannel()==null){
            // With no channel the SDK collection settings are left as they are.
            return;
        }
        // The check is a case-sensitive substring test, so any channel whose name contains
        // "google" skips IMEI and Android ID collection.
        if(!UserApp.getUmengChannel().contains("google")){
            log("checkCollectIMEI:True");
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
        }
    }

    /**
     * Puts uploadOnlineTime on the main thread, through the top activity's runOnUiThread when
     * there is one, otherwise through a Handler on the main Looper.
     */
    protected void uploadOnlineTimeInMain() {
        Activity activity = UserApp.getTopAct();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadOnlineTime();
                }
            });
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadOnlineTime();
                }
            });
        }
    }

    protected void uploadOnlineTime() {
        log("开始上报用户在线时长");
        // Accumulated live time in seconds as saved by DBTOnlineTimeAgent, 0 if never saved.
        long liveTime = SharedPreferencesUtil.getLong(UserApp.curApp(), DBTOnlineTimeAgent.SP_KEY_LIVETIME, 0l);
        try {
            String afId = getAppsFlyerId();

            HashMap<String, Object> value = new HashMap<>();
            value.put("afid", afId);
            value.put("afsource", af_media_source);
            value.put("afcampaign", af_campaign);
            log("获取AF的参数为：" + value);
            // The live time goes into the event key itself, so 300 seconds yields the key ending
            // in "300" and each distinct duration is a distinct key.
            String userKey = "用户在线时长为(秒)" + liveTime;
            BaseActivityHelper.uploadDownAndOpenInThreadDelay(UserApp.curApp(),
                    userKey, value);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the tablet list only when it is non-empty and the screen is large or bigger, otherwise
     * the phone list; if the asset cannot be read, the list stays empty.
     */
    protected void registOnlineTimeCallback(Context context){

        AppsFlyerStatis appsFlyerStatis = getAppsFlyerStatis();
        ArrayList<AppsFlyerStatis.EventItem> needUpEventList = new ArrayList<>();
        if(appsFlyerStatis!=null){
            if(appsFlyerStatis.getPad()!=null && !appsFlyerStatis.getPad().isEmpty() && isTabletDevice(UserApp.curApp())){
                log("判断类型是平板，启用平板的配置数据");
                needUpEventList = appsFlyerStatis.getPad();
            } else {
                log("判断类型是手机，启用手机的配置数据");
                needUpEventList = appsFlyerStatis.getPhone();
            }
        }
        log("配置的的数据条数："+needUpEventList.size());

        // The reported count is stored as a string and restored here, so a restarted app resumes
        // counting from where it stopped.
        String liveTimeUpedCount = SharedPreferencesUtil.getString(context,"liveTimeUpedCount","0");
        log("已上传的数据条数："+liveTimeUpedCount);


        // The handler keeps its own copy of the count and writes it back to the same key as
        // thresholds are reported.
        DBTOnlineTimeAgent.instance().addTimeCallbck(new OnlineTimeHandler(needUpEventList,Integer.valueOf(liveTimeUpedCount)));
    }

    /**
     * Compares saved live time with a remote-configured delay in minutes. Example: config "2.5"
     * gives 150 seconds, so 149 fails and 150 passes; an empty or unparsable value keeps the
     * default 4, i.e. 240 seconds.
     */
    protected boolean checkDelayDone(){

        boolean delayPassed = false;

        String delayTimeKey = "g_startAFDelayTime";
        String delayTimeStr = DBTOnlineConfigAgent.getConfigParams(delayTimeKey);
        double delayTime = DEFAUT_DELAY_TIME;
        if(!TextUtils.isEmpty(delayTimeStr)){
            try{
                delayTime = Double.valueOf(delayTimeStr);
                logD("获取到在线参数配置的延时时长delayTime："+ delayTime);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //分钟*60s
        delayTime = delayTime*60;
        log("延时时长（秒）delayTime："+ delayTime);

        long liveTime = SharedPreferencesUtil.getLong(UserApp.curApp(), DBTOnlineTimeAgent.SP_KEY_LIVETIME, 0l);

        log("获取用户游戏时长（秒）liveTime："+ liveTime);
        delayPassed = liveTime>=delayTime;
        log("判断用户游戏时长是否满足结束延时的要求："+ delayPassed);

        return delayPassed;
    }

    /**
     * Callback that runs on every live-time save; it holds the threshold list and how many items
     * have been reported.
     */
    private class OnlineTimeHandler implements DBTOnlineTimeCallback{

        private int upedCount;
        private ArrayList<AppsFlyerStatis.EventItem> needUpEventList;

        private OnlineTimeHandler(ArrayList<AppsFlyerStatis.EventItem> needUpEventList, int upedCount){
            this.upedCount = upedCount;
            this.needUpEventList = needUpEventList;
        }

        @Override
        public void onLiveTimeSave(Long liveTime, int durationSecond) {

            // When the count equals the list size, nothing more is checked, including the delay
            // check below, so delayDone can only be reached while thresholds are still
            // outstanding.
            if(needUpEventList.size()!=upedCount){
                if(!isDelayDone && checkDelayDone()){
                    isDelayDone = true;
                    delayDone(UserApp.curApp());
                }

                for(AppsFlyerStatis.EventItem item:needUpEventList){
                    // item.getMinTime() is in minutes; the window (liveTime - durationSecond,
                    // liveTime] covers only the seconds added by this save, so each threshold
                    // matches in exactly one tick, and every threshold in it is reported. Example:
                    // minTime 2 gives upTime 120, which fires when liveTime goes from 100 to 130
                    // (durationSecond 30) and not again.
                    double upTime = item.getMinTime() * 60;
                    boolean isTimeMatched = upTime>liveTime-durationSecond
                            && upTime <=liveTime;
                    if(isTimeMatched){

                        log("捕获配置数据与当前在线时长一致开始统计");

                        // 上报AppsFlyer服务器用户在线时长
                        for(String value:item.getEvents()){
                            // Each configured event string must be an integer; it becomes the
                            // level sent to both AppsFlyer and DBT.
                            onEventTimeStaticByAppsflyer(UserApp.curApp(),Integer.valueOf(value));
                            onEventTimeStaticByDBT(UserApp.curApp(),Integer.valueOf(value));
                        }
                        // The count is persisted after each matched item; matching itself is
                        // decided by the time window, so the count only decides when the handler
                        // stops working.
                        upedCount++;
                        SharedPreferencesUtil.setString(UserApp.curApp(),"liveTimeUpedCount",""+upedCount);
                        log("总上报的数量："+upedCount);
                        log("剩余报的数量："+(needUpEventList.size()-upedCount));
                    }

                }
            }else{
                log("数据已上报完成");
            }
        }


    }

    /**
     * Returns null when the asset cannot be read. Lines are joined without separators, which is
     * fine for JSON; the reader is closed on success and on error.
     */
    private AppsFlyerStatis getAppsFlyerStatis(){
        // Lines are appended to a String one by one before Gson maps the JSON onto
        // AppsFlyerStatis.
        String jsonData = "";
        AppsFlyerStatis appsFlyerStatis = null;
        try (InputStream inputStream = UserApp.curApp().getAssets().open("AppUserTimeConfig.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line = "";
            while((line = reader.readLine()) != null){
                jsonData += line;
            }
            log("解析配置数据成功："+jsonData);

            Gson gson = new Gson();
            appsFlyerStatis = gson.fromJson(jsonData, AppsFlyerStatis.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return appsFlyerStatis;

    }

    /**
     * Delegates to the protected variant so subclasses can override the behaviour without changing
     * the interface method.
     */
    @Override
    public void onEventByAds(Context context, String eventLabel) {
        onEventByAdsProtected(context,eventLabel);
    }

    /**
     * Every label is reported as a plain click to both AppsFlyer and DBT, but only the two known
     * labels are counted toward click levels.
     */
    protected void onEventByAdsProtected(Context context, String eventLabel){
        /** 判断事件标识，包含了视频播放、插页**/
        onEventClickByAF(context,eventLabel);
        onEventClickByDBT(context,eventLabel);
        if(ACTION_LABEL_INTERS.equals(eventLabel)){
            onEventAddClickNum(context,SP_EVENT_LABEL_INTERS);
        } else if(ACTION_LABEL_VIDEO.equals(eventLabel)){
            onEventAddClickNum(context,SP_EVENT_LABEL_VIDEO);
        }
    }

    /**
     * 广告点击事件Appsflyer统计
     */
    private void onEventClickByAF(Context context,String eventName) {
        // During the delay the AppsFlyer click is dropped, not queued; the DBT report below still
        // goes out.
        if(!isAFReady){
            log("AF延迟没有结束onEventClickByAF直接return");
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // Every AppsFlyer click and threshold event here carries the same fixed payload "up" = 1.
        eventValues.put("up", 1);
        logD("上报给AF服务器事件点击事件：" + eventName);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }

    /**
     * 广告点击事件DBT统计
     */
    private void onEventClickByDBT(Context context,String dbtEventName) {
        logD("上报给DBT服务器事件点击事件：" + dbtEventName);
        // Sent regardless of isAFReady, so DBT records clicks made during the delay.
        DBTStatisticsAgent.onEvent("af_ad_click",dbtEventName);
    }

    /**
     * 广告点击次数达到指定次，统计事件
     */
    private void onEventAddClickNum(Context context, String actionLabel){


        logD("广告点击触发次数累计，事件名："+actionLabel);


        // The static counters are loaded from preferences when they read 0; because 0 is also the
        // stored default, the load repeats until the first click of that type.
        if(intersClickNum==0){
            intersClickNum = SharedPreferencesUtil.getInt(UserApp.curApp(),SP_EVENT_LABEL_INTERS,0);
        }
        if(videoClickNum==0){
            videoClickNum = SharedPreferencesUtil.getInt(UserApp.curApp(),SP_EVENT_LABEL_VIDEO,0);
        }

        if(SP_EVENT_LABEL_INTERS.equals(actionLabel)){
            // Increment, persist, then look for an exact threshold. Example: the 10th interstitial
            // click matches index 3, giving level 4 and "inters_click_level_4"; counts between
            // thresholds or above 1000 report nothing.
            ++intersClickNum;
            SharedPreferencesUtil.setInt(UserApp.curApp(),SP_EVENT_LABEL_INTERS,intersClickNum);
            for(int i=0;i<ads_clcik_nums.length;i++){
                if(intersClickNum==ads_clcik_nums[i]){
                    onEventClickNumStaticByAppsflyer(context,actionLabel,ads_clcik_levels[i]);
                    onEventClickNumStaticByDBT(context,actionLabel,ads_clcik_levels[i]);
                    break;
                }
            }
        } else if(SP_EVENT_LABEL_VIDEO.equals(actionLabel)){
            ++videoClickNum;
            SharedPreferencesUtil.setInt(UserApp.curApp(),SP_EVENT_LABEL_VIDEO,videoClickNum);
            for(int i=0;i<ads_clcik_nums.length;i++){

                if(videoClickNum==ads_clcik_nums[i]){
                    onEventClickNumStaticByAppsflyer(context,actionLabel,ads_clcik_levels[i]);
                    onEventClickNumStaticByDBT(context,actionLabel,ads_clcik_levels[i]);
                    break;
                }
            }
        } else {
            logD("不支持的点击累计统计，事件名："+actionLabel);
        }
    }


    /**
     * Builds the level event name from the preference key and level, e.g. "video_click_level" with
     * level 1 gives "video_click_level_1".
     */
    private void onEventClickNumStaticByAppsflyer(Context context,String actionLabel, int afLevel){
        if(!isAFReady){
            log("AF延迟没有结束onEventClickNumStaticByAppsflyer直接return");
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("up", 1);
        /**
         * 命名规则：  广告位置_次数想
         * 比如：  插页业头且点击量者3次    inters_click_level_3
         * 则上报的标识符为：inters_click_level_3
         * 视频播报标识符为：video_click_level_1
         */
        actionLabel = actionLabel +"_"+afLevel;
        AppsFlyerLib.getInstance().trackEvent(context, actionLabel, eventValues);
        logD("上报给AF服务器时长累计事件：" + actionLabel);
    }


    /**
     * DBT receives the same composed name under the fixed event "af_ad_level_achieved", without
     * the isAFReady gate.
     */
    private void onEventClickNumStaticByDBT(Context context,String actionLabel, int dbtLevel){


        /**
         * 命名规则：  广告位置_次数想
         * 比如：  插页业头且点击量者3次    inters_click_level_3
         * 则上报的标识符为：inters_click_level_3
         * 视频播报标识符为：video_click_level_1
         */
        actionLabel = actionLabel +"_"+dbtLevel;
        logD("上报给DBT服务器事件点击累计事件：" + actionLabel);
        DBTStatisticsAgent.onEvent("af_ad_level_achieved",actionLabel);
    }


    /**
     * Each playtime level produces two AppsFlyer events: the standard af_level_achieved with an
     * af_level value, and "time_level_<level>" with "up" = 1.
     */
    private void onEventTimeStaticByAppsflyer(Context context, int level){
        if(!isAFReady){
            log("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // 服务器参数上报格式标准化，当等级达到XX的时候
        eventValues.put("af_level", level);
        AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved", eventValues);

        // Appflower服务器累计上报事件
        eventValues = new HashMap<String, Object>();
        eventValues.put("up", 1);
        AppsFlyerLib.getInstance().trackEvent(context, "time_level_"+level, eventValues);
        log("上报给AF服务器时长累计事件：" + level);
    }

    private void onEventTimeStaticByDBT(Context context,int dbtLevel){
        logD("上报给DBT服务器时长累计事件：" + dbtLevel);
        // Same "time_level_<level>" naming as the AppsFlyer event, e.g. level 5 gives
        // "time_level_5".
        String dbtEventName = "time_level_"+dbtLevel;
        DBTStatisticsAgent.onEvent("af_level_achieved",dbtEventName);
    }



    @Override
    public void onEventDurationByAppsflyer(Context context, String logic, String eventName, int duration) {
        onEventDurationByAppsflyerProtected(context,logic,eventName,duration);
    }

    /**
     * 上报游戏等的游戏时长
     * @param logic  游戏的玩法
     * @param eventName  游戏的关卡或者名称
     * @param duration  游戏时长(单位:毫秒)
     */
    protected void onEventDurationByAppsflyerProtected(Context context, String logic, String eventName, int duration) {

        // Playtime reports made during the delay are dropped.
        if(!isAFReady){
            log("AF延迟没有结束onEventDurationByAppsflyerProtected直接return");
            return;
        }

        //参数存在错误直接return
        if(logic.isEmpty()||"1".equals(BaseActivityHelper.getOnlineConfigParams("CloseAFEvent"))){
            return;
        }

        // Cuts the name at the first "_olvn", e.g. "stage3_olvn2" becomes "stage3".
        if(eventName.contains("_olvn")){
            eventName = eventName.split("_olvn")[0];
        }
        // Only the PLAYTIME logic, compared without regard to case, produces an event; any other
        // logic value is ignored.
        if(logic.toUpperCase(Locale.ENGLISH).equals("PLAYTIME")){
            String values = String.format(Locale.ENGLISH,"AppsFlyer上传游戏时长,(%s:%d)",eventName,duration);
            logD(values);
            Map<String, Object> eventValues = new HashMap<>();
            // A random UUID key makes every payload distinct.
            eventValues.put(UUID.randomUUID().toString(), 1);
            // Integer division drops the leftover milliseconds before scaling: 125999 ms becomes
            // 125 s, reported as revenue 1.25.
            eventValues.put(AFInAppEventParameterName.REVENUE , duration / 1000 / 100.0F);
            eventValues.put(AFInAppEventParameterName.CURRENCY,"USD");
            eventValues.put(AFInAppEventParameterName.QUANTITY,1);
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
        }
    }


    /**
     * Reports "day_N_start" once for each launch day 1 to 7, using a per-day preference flag so
     * later launches on the same day are skipped.
     */
    protected void onEventNextDayStartByAppsflyerProtected(Context context) {
        if(!isAFReady){
            log("AF延迟没有结束onEventNextDayStartByAppsflyer直接return");
            return;
        }
        int dayNum = BaseActivityHelper.getLauncherDays(context);
        String event_tag_id = String.format(Locale.ENGLISH,"appsflyer_%d_day_start_key",dayNum);
        // The flag is stored as the string "true" or "false", defaulting to "false" when absent.
        String reportedFlag = SharedPreferencesUtil.getString(UserApp.curApp(),event_tag_id,String.valueOf(false));
        boolean isReported = TypeUtil.ObjectToBoolean(reportedFlag);

        if(!isReported) {
            // Days outside 1 to 7 are only logged, and their flag is never set.
            if ( 1 <= dayNum && dayNum <= 7) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("up", 1);
                String event_name = String.format(Locale.ENGLISH,"day_%d_start", dayNum);
                AppsFlyerLib.getInstance().trackEvent(context, event_name, eventValues);
                SharedPreferencesUtil.setString(UserApp.curApp(),event_tag_id,String.valueOf(true));
                logD(String.format(Locale.ENGLISH,"Appsflyer上报%d日留存",dayNum));
            } else {
                logD(String.format(Locale.ENGLISH,"第%d天打开，不用上报",dayNum));
            }
        }else {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH,"%d日留存已经上报",dayNum));

        }
    }

    /**
     * Sends a purchase event with amount, content type, id and currency passed through unchanged;
     * it is dropped during the delay.
     */
    protected void onEventRevenueProtected(Context context, Float amount,
                                           String contentType, String contentId, String currency) {
        if(!isAFReady){
            log("AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.REVENUE, amount);
        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, contentId);
        eventValues.put(AFInAppEventParameterName.CURRENCY, currency);

        AppsFlyerLib.getInstance().trackEvent(context, "af_pay_purchase", eventValues);

        logD("触发支付成功统计 amount/contentType/contentId/currency："
                + amount + "/" + contentType + "/" + contentId
                + "/" + currency);
    }

    @Override
    public void onEventNextDayStartByAppsflyer(Activity activity) {
        onEventNextDayStartByAppsflyerProtected(activity);
    }

    @Override
    public void onEventRevenue(Context context, Float amount,String contentType, String contentId, String currency) {
        onEventRevenueProtected(context,amount,contentType,contentId,currency);
    }


    /**
     * log writes at info level and logD at debug level, both under TAG.
     */
    protected static void log(String msg){
        Log.i(TAG,msg);
    }
    protected static void logD(String msg){
        Log.d(TAG,msg);
    }

    /**
     * Non-tablets always pass. On a tablet's first check a number from CommonUtil.getRandom(1,100)
     * decides the state: up to 60 keeps the device (1), above 60 filters it (2); the state is
     * persisted, so the same answer is returned on every later run.
     */
    protected boolean checkPadFilter(){
        boolean checkResult = true;
        if(isTabletDevice(UserApp.curApp())){
            int random = 0;
            int padFiltered = SharedPreferencesUtil.getInt(UserApp.curApp(),sp_dbt_appsflyer_pad_filtered,0);
            if(padFiltered==0){
                random = CommonUtil.getRandom(1,100);
                logD("平板用户-随机过滤用户随机数:" + random);
                padFiltered = random<=60?1:2;
                SharedPreferencesUtil.setInt(UserApp.curApp(),sp_dbt_appsflyer_pad_filtered,padFiltered);
            }

            if(padFiltered==2){
                logD("平板用户-被过滤了");
                checkResult = false;
            } else {
                logD("平板用户-不被过滤");
            }


        }
        return checkResult;
    }


    protected boolean checkAFIMEI(){
        boolean checkResult = true;
        // The IMEI decision is made once and persisted; only state 2 makes this return false.
        int checkState = SharedPreferencesUtil.getInt(UserApp.curApp(),sp_dbt_appsflyer_error_imei_user,0);
        if(checkState==0){
            int random = 0;
            String imei = UserApp.getIMEI();
            // A valid IMEI always passes; an invalid one passes only when the random number is 40
            // or below, and that outcome is stored.
            if(!CommonUtil.checkIMEI(imei)){
                random = CommonUtil.getRandom(1,100);
                checkState = random<=40?1:2;
                SharedPreferencesUtil.setInt(UserApp.curApp(),sp_dbt_appsflyer_error_imei_user,checkState);
                UserApp.LogD(TAG,"imei is error:"+imei+", random = "+random  );
            } else {
                SharedPreferencesUtil.setInt(UserApp.curApp(),sp_dbt_appsflyer_error_imei_user,1);
            }
        }
        if(checkState==2){
            logD("IMEI号校验失败,不初始化AF");
            return false;
        }
        return checkResult;
    }

    /**
     * Large or xlarge screen size classes count as tablets, since the masked size values are
     * compared numerically.
     */
    private boolean isTabletDevice(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * AESCrypt加密数据
     */
    public String getBase64Encode(String object) {
        String encoded = "";

        try {
            String data = AESCrypt.encrypt(object, key, iv);
            encoded = CommonUtil.getReverseString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * AESCrypt解密数据
     */
    public String getBase64Decode(String object) {
        String decoded = "";
        try {
            String data = CommonUtil.getReverseString(object);
            decoded = new String(AESCrypt.decrypt(data, key, iv));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

}
