/*
 * Works out which distribution channel the app reports and remembers that choice. getAppChannel
 * checks stored values first and otherwise parses the DBT_CHANNEL manifest meta-data, which may
 * hold one channel, a pipe-separated list or weighted name:number pairs. When there are several,
 * it picks one at random, and saveChannelToSP stores the channel, its index and an ad-channel id
 * in SharedPreferences and in a static map mirrored to params.json under the public Downloads
 * folder. getAppChannelId and getAdChannelId read those ids back, and getChannelLocal supplies the
 * region suffix added to channels containing "google". The params.json side acts only while
 * hasStoragePermission returns true, which it does not here, so that map stays empty.
 */
package com.valdarix.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 渠道工具
 */
public class ChannelUtil {
    public static final String TAG = "DBT-ChannelUtil";
    /**
     * Key for the channel name, shared by SharedPreferences, the params.json map and the manifest
     * meta-data entry.
     */
    private final static String CHANNEL_KEY = "DBT_CHANNEL";

    /**
     * Key for the index of the chosen entry within a multi-channel list; stays -1 when the
     * meta-data holds a single channel.
     */
    private final static String CHANNEL_ID_KEY = "DBT_CHANNEL_ID";
    /**
     * Key for the ad-channel id: 0 or 1 when index 0 or a single channel was picked, and -1 for
     * any other index.
     */
    private final static String CHANNEL_AD_ID_KEY = "DBT_CHANNEL_AD_ID";
    /**
     * Name may hold only letters and digits; because find() scans the whole string, "a_b:3" yields
     * the pair "b:3".
     */
    private final static Pattern CHANNEL_PATTERN = Pattern.compile("([a-zA-Z0-9]+):([0-9]+)");
    private static ChannelUtil instance;

    /**
     * Lazily creates one shared instance, re-checking under the class lock so that two racing
     * callers do not both construct it.
     */
    public static ChannelUtil instance() {
        if (instance == null) {
            synchronized (ChannelUtil.class) {
                if (instance == null) {
                    instance = new ChannelUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获得友盟渠道
     */
    public String getUmengChannel(Context context) {
        // Returns a cached value, then the manifest value with a region suffix for google
        // channels, and falls back to "unknow" when context is null or nothing is found.
        if (context != null) {
            //先从SharedPreferences获取
            String umengChannel = SharedPreferencesUtil.getString(context, CHANNEL_KEY, "");
            if (!TextUtils.isEmpty(umengChannel)) {
                return umengChannel;
            }
            try {
                // Reads meta-data of UserApp.getAppPkgName(context), not necessarily context's own
                // package; a missing metaData bundle throws here and ends in the catch below.
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(UserApp.getAppPkgName(context), PackageManager.GET_META_DATA);
                //从xml的meta中获取
                umengChannel = TypeUtil.ObjectToString(info.metaData.get(CHANNEL_KEY));
                if (!TextUtils.isEmpty(umengChannel)) {
                    // Example: "googleplay" with region "us" becomes "googleplay-us" before
                    // caching.
                    if (umengChannel.contains("google")) {
                        String local = getChannelLocal();
                        umengChannel = umengChannel + "-" + local;
                    }
                    //保存SharedPreferences
                    // A list of several channels is not cached: getAppChannel picks one and caches that.
                    if (!umengChannel.contains("|")) {
                        SharedPreferencesUtil.setString(context, CHANNEL_KEY, umengChannel);
                    }
                    return umengChannel;
                }
            } catch (Exception e) {
                Log.d(TAG, "渠道异常：请在AndroidManifest.xml中配置：<meta-data android:name=\"" +
                        CHANNEL_KEY + "\" android:value=\"渠道\"/>");
            }
        }
        return "unknow";
    }

    /**
     * 配置方式
     * 多渠道，有比例：DBT_CHANNEL = 渠道A:比例|渠道B:比例
     * 多渠道，没有比例：DBT_CHANNEL = googleplay|changsui|apk
     * 单一渠道：DBT_CHANNEL = googleplay
     */
    public String getAppChannel() {
        // Lookup order: "apptool_channel" in SharedPreferences, then the params.json map, then the
        // saved DBT_CHANNEL, and only then a fresh parse and random pick from the manifest;
        // returns "" if there is no current app.
        String appChannel = "";
        if (UserApp.curApp() == null)return appChannel;
        //第一次先从SP中读取渠道
        appChannel = SharedPreferencesUtil.getString(UserApp.curApp(), "apptool_channel", "");
        if (!TextUtils.isEmpty(appChannel))return  appChannel;
        //SDCard读取appChannel
        appChannel = getSDCardParamValue(CHANNEL_KEY, "");
        if (!TextUtils.isEmpty(appChannel))return  appChannel;
        //第2次从SP中读取渠道
        appChannel = SharedPreferencesUtil.getString(UserApp.curApp(), CHANNEL_KEY, "");
        if (!TextUtils.isEmpty(appChannel)) {
            //SDCard写appChannel
            saveSDCardParamValue(CHANNEL_KEY,appChannel);
        }else {
            try {
                //多渠道配置
                String channel = getMetaDataChannel();
                Log.e(TAG, "渠道：" + channel);
                if (TextUtils.isEmpty(channel)) {
                    Log.e(TAG, "渠道(channel)为空");
                } else {
                    int channelId = -1;
                    // Pipes without colons, e.g. "googleplay|apk|xyz": every entry gets the same
                    // chance.
                    if (channel.contains("|") && !channel.contains(":")) {//多渠道。没有比例
                        Log.d(TAG, "多渠道。没有比例" + channel);
                        String channelArray[] = channel.split("\\|");
                        // The drawn index becomes the channel id; only index 0 draws an ad id of 0
                        // or 1, so other entries store -1.
                        int index = CommonUtil.getRandom(0, channelArray.length - 1);
                        String channelItem = channelArray[index];
                        channelId = index;
                        if (index == 0) {
                            int channelAdId = CommonUtil.getRandom(0, 1);
                            if (channelAdId == 0) {
                                appChannel = saveChannelToSP(channelItem, channelId, channelAdId);
                            } else {
                                // With ad id 1 the name may become its "9" variant, depending on
                                // the A/B flag checked in getChannelEndWith9.
                                channelItem = getChannelEndWith9(channelItem);
                                appChannel = saveChannelToSP(channelItem, channelId, channelAdId);
                            }
                        } else {
                            appChannel = saveChannelToSP(channelItem, channelId, -1);
                        }
                    } else if (!channel.contains("|") || !channel.contains(":")) {//只有单一渠道
                        Log.d(TAG, "只有单一渠道：" + channel);
                        int channelAdId = CommonUtil.getRandom(0, 1);
                        if (channelAdId == 0) {
                            appChannel = saveChannelToSP(channel, channelId, channelAdId);
                        } else {
                            channel = getChannelEndWith9(channel);
                            appChannel = saveChannelToSP(channel, channelId, channelAdId);
                        }
                    } else {//多渠道。有比例
                        Log.d(TAG, "多渠道。有比例：" + channel);
                        // Remaining case contains both "|" and ":", e.g. "A:30|B:70".
                        Matcher matcher = CHANNEL_PATTERN.matcher(channel);
                        ArrayList<ChannelRandomBean> arrayList = new ArrayList<>();
                        //总数
                        int totalNum = 0;
                        int channelItemId =0;
                        // Each match becomes a bean whose id is its position among the matches,
                        // and weights are summed; a number too large for int makes valueOf throw,
                        // which the catch below reports.
                        while (matcher.find()) {
                            String channelName = matcher.group(1);
                            int rateNum = Integer.valueOf(matcher.group(2));
                            totalNum = totalNum + rateNum;
                            arrayList.add(new ChannelRandomBean(channelItemId, rateNum, channelName));
                            channelItemId++;
                        }
                        // Math.random() lies in [0, 1), so with a positive total the last
                        // interval, ending at 1.0, always contains it.
                        double randomValue = Math.random();
                        Log.d(TAG, "渠道随机数：" + randomValue);
                        int beginIndex = 0;
                        int endIndex = 0;
                        for (int i = 0; i < arrayList.size(); i++) {
                            ChannelRandomBean channelRandomBean = arrayList.get(i);
                            // Each bean covers [sum before it / total, sum through it / total];
                            // for "A:30|B:70" A gets [0, 0.3] and B [0.3, 1.0], and a draw of 0.45
                            // selects B with id 1 and ad id -1.
                            channelRandomBean.setRateBegin(beginIndex / (1.0 * totalNum));
                            beginIndex = endIndex = endIndex + channelRandomBean.getRateNum();
                            channelRandomBean.setRateEnd(endIndex / (1.0 * totalNum));
                            // Bounds are inclusive and the loop stops at the first hit, so a draw
                            // exactly on 0.3 goes to A; if every weight is 0 the bounds are NaN,
                            // nothing matches and "" is returned.
                            if (randomValue >= channelRandomBean.getRateBegin() &&
                                    randomValue <= channelRandomBean.getRateEnd()) {
                                Log.d(TAG, "渠道随机数匹配到的区间：" + channelRandomBean.getRateBegin() + "到" + channelRandomBean.getRateEnd());
                                channelId = channelRandomBean.getId();
                                Log.d(TAG, "渠道随机数匹配到的id：" + channelId);
                                String channelItem = channelRandomBean.getChannel();
                                Log.d(TAG, "渠道随机数匹配到的渠道：" + channelItem);
                                if (channelId == 0) {
                                    int channelAdId = CommonUtil.getRandom(0, 1);
                                    if (channelAdId == 0) {
                                        appChannel = saveChannelToSP(channelItem, channelId, channelAdId);
                                    } else {
                                        channelItem = getChannelEndWith9(channelItem);
                                        appChannel = saveChannelToSP(channelItem, channelId, channelAdId);
                                    }
                                } else {
                                    appChannel = saveChannelToSP(channelItem, channelId, -1);
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or saving is logged and shown as a toast, and the
                // method returns whatever appChannel held, usually "".
                Log.d(TAG, "渠道读取异常：" + e.getMessage());
                UserApp.showToast(UserApp.curApp(), "渠道读取异常:" + e.getMessage());
            }
        }
        return appChannel;
    }

    /**
     * Static, so every caller shares one in-memory copy of params.json once loaded.
     */
    private static Map sdCardParamMap;
    private String getSDCardParamValue(String channelKey, String channelDefVal) {
        // A missing key or a value that prints as empty yields channelDefVal.
        Object channelValue = getSDCardParamCacheMap().get(channelKey);
        if (channelValue != null && !TextUtils.isEmpty(channelValue.toString())) {
            return channelValue.toString();
        } else {
            return channelDefVal;
        }
    }

    private Map getSDCardParamCacheMap(){
        // Loaded once; when reading is skipped or the file is empty, Gson returns null and an
        // empty HashMap takes its place, so later calls never reload.
        if (sdCardParamMap == null) {
            if (hasStoragePermission()) {
                String values = readSDCardParamFile(getSDCardParamPath(UserApp.curApp()), "params.json");
                // Gson's untyped Map parse turns numbers into Double, which is why ids are stored
                // as strings before saving.
                sdCardParamMap = new Gson().fromJson(values, Map.class);
            }
            if (sdCardParamMap == null) {
                sdCardParamMap = new HashMap();
            }
        }
        return sdCardParamMap;
    }

    private void setSDCardParamCache(String paramKey, String paramVal){
        // Writes only the in-memory map; saveSDCardParams must follow to reach the file.
        if (hasStoragePermission()) {
            Map<String, Object> cacheMap = getSDCardParamCacheMap();
            cacheMap.put(paramKey, paramVal);
        }
    }

    /**
     * With this returning false, every read and write of params.json is skipped and the SD lookups
     * return their defaults.
     */
    private boolean hasStoragePermission() {
        return false;
    }

    private String readSDCardParamFile(String filePath,String fileName){
        String ret = "";
        File configFile = new File(filePath, fileName);
        // Missing or empty files give "", which the Gson parse above turns into null.
        if (!configFile.exists()) {
            return ret;
        }
        if (configFile.length() == 0) {
            return ret;
        }
        StringBuilder sb = null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(configFile);
            isr = new InputStreamReader(fis, "utf-8");
            br = new BufferedReader(isr);
            sb = new StringBuilder();
            String line;
            // Lines are joined without separators; that still parses as JSON but drops line breaks
            // inside strings.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // If opening the file failed, sb is still null and String.valueOf gives "null", which Gson
        // also parses as null.
        ret = String.valueOf(sb);
        return ret;
    }

    public String getSDCardParamPath(Context context){
        //SDCard/Download/包名
        String path = "";
        // Needs mounted storage or a non-removable one; otherwise, or if the lookup throws, "" is
        // returned.
        if (Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            try {
                final File externalCacheDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);
                // Result has the form <Downloads>/<package name>.
                path = externalCacheDir.getAbsolutePath() + "/" + context.getPackageName();
            }catch (Exception ex){
                Log.d(TAG, "读取DIRECTORY_DOWNLOADS异常：" + ex.getMessage());
            }
        }
        return  path;
    }


    public String saveChannelToSP(String channelItem, int channelId, int channelAdId) {
        // Example: "googleplay" becomes "googleplay-cn" for a Chinese region, and the suffixed
        // name is what gets stored and returned.
        if (channelItem.contains("google"))
        {
            String local = getChannelLocal();
            channelItem = channelItem + "-" + local;
        }
        // Stores name, index and ad id together so getAppChannel, getAppChannelId and
        // getAdChannelId agree on later launches.
        SharedPreferencesUtil.setString(UserApp.curApp(), CHANNEL_KEY, channelItem);
        SharedPreferencesUtil.setInt(UserApp.curApp(), CHANNEL_ID_KEY, channelId);
        SharedPreferencesUtil.setInt(UserApp.curApp(), CHANNEL_AD_ID_KEY, channelAdId);
        Log.d(TAG, "渠道," + "channel=" + channelItem + ", channel id = " + channelId
                + ", 广告渠道 id = " + channelAdId);
        setSDCardParamCache(CHANNEL_KEY, channelItem);
        setSDCardParamCache(CHANNEL_ID_KEY, channelId + "");
        setSDCardParamCache(CHANNEL_AD_ID_KEY, channelAdId + "");
        // Starts the asynchronous write to params.json.
        saveSDCardParams();
        return channelItem;
    }

    private boolean isSavingSDCardParams;
    private void saveSDCardParams(){
        if (hasStoragePermission()) {
            // While a write is running, further requests are skipped; the running task serializes
            // the map only when it executes, so it picks up entries added before that point.
            if (!isSavingSDCardParams){
                isSavingSDCardParams = true;
                // Runs on the app's shared thread pool so the file write stays off the calling
                // thread.
                UserApp.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String values = new Gson().toJson(getSDCardParamCacheMap());
                        boolean success = writeJsonToFile(getSDCardParamPath(UserApp.curApp()),"params.json",values);
                        // Cleared whether or not the write succeeded, so a later call can try
                        // again.
                        isSavingSDCardParams = false;
                        if (!success){
                            Log.d(TAG, "写SD没有成功");
                        }
                    }
                });
            }
        }
    }

    private void saveSDCardParamValue(String channelKey, String channel){
        if (hasStoragePermission()) {
            setSDCardParamCache(channelKey, channel);
            saveSDCardParams();
        }
    }

    public boolean writeJsonToFile(String filePath,String fileName, String jc){
        try {
            // Any IOException from encoding or writing is reported as false instead of being
            // thrown.
            byte[] b = jc.getBytes("utf-8");
            writeBytes(b,filePath,fileName);
            return true;
        } catch (IOException e) {
            Log.d(TAG, "写数据writeJsonToFile异常：" + e.getMessage());
            return false;
        }
    }

    public void writeBytes(byte[] b, String filePath,String fileName)
            throws IOException {
        File dirFile = new File(filePath);
        // mkdir creates only the last directory level; if its parent is missing, createNewFile
        // below throws and the caller gets false.
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        File configFile = new File(filePath, fileName);
        if (!configFile.exists()) {
            configFile.createNewFile();
        }
        FileOutputStream fos = null;
        BufferedOutputStream buffos = null;
        try {
            // FileOutputStream truncates the file, so each save replaces the whole previous
            // content.
            fos = new FileOutputStream(configFile);
            buffos = new BufferedOutputStream(fos);
            buffos.write(b);

        } finally {
            if (buffos != null) {
                buffos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    private String getChannelEndWith9(String channel) {
        // When the ads A/B test is off, the name is returned unchanged.
        boolean isTest = BaseActivityHelper.isAdsABTest();
        if (isTest) {
            // Example: "xiaomi1" becomes "xiaomi9", while "apk" becomes "apk9".
            if (channel.endsWith("1")) {
                channel = channel.substring(0, channel.length() - 1);
                channel = channel + "9";
            } else {
                channel = channel + "9";
            }
        }
        return channel;
    }


    public int getAppChannelId() {
        // -1 means no id was found or stored.
        int channelId = -1;
        try {
            // The params.json value wins; otherwise the stored int is read and copied into the
            // map.
            String channelIDBySDCard = getSDCardParamValue(CHANNEL_ID_KEY, "");
            if (!channelIDBySDCard.isEmpty()) {
                channelId = TypeUtil.ObjectToIntDef(channelIDBySDCard, -1);
            } else {
                channelId = SharedPreferencesUtil.getInt(UserApp.curApp(), CHANNEL_ID_KEY, -1);
                saveSDCardParamValue(CHANNEL_ID_KEY, channelId + "");
            }
        } catch (Exception ex) {
            Log.d(TAG, "获取渠道ID出错:" + ex.getMessage());
            try {
                // The fallback reads the same key as a string and converts it with
                // TypeUtil.ObjectToIntDef, using -1 as the default.
                String channelIDStr = SharedPreferencesUtil.getString(UserApp.curApp(), CHANNEL_ID_KEY, "-1");
                channelId = TypeUtil.ObjectToIntDef(channelIDStr, -1);
                saveSDCardParamValue(CHANNEL_ID_KEY, channelId + "");
            } catch (Exception ex2) {
                Log.d(TAG, "获取渠道ID出错2:" + ex2.getMessage());
            }
        }
        return channelId;
    }

    public int getAdChannelId() {
        int adChannelId = -1;
        // Only install versions report an ad-channel id; all others get -1 without any lookup.
        boolean isInstall = BaseActivityHelper.isInstallVersion(UserApp.curApp());
        if (isInstall) {
            try {
                String channelAdIDBySDCard = getSDCardParamValue(CHANNEL_AD_ID_KEY, "");
                if (!channelAdIDBySDCard.isEmpty()) {
                    adChannelId = TypeUtil.ObjectToIntDef(channelAdIDBySDCard, -1);
                } else {
                    adChannelId = SharedPreferencesUtil.getInt(UserApp.curApp(), CHANNEL_AD_ID_KEY, -1);
                    saveSDCardParamValue(CHANNEL_AD_ID_KEY, adChannelId + "");
                }
            } catch (Exception ex) {
                Log.d(TAG, "获取渠道ID出错:" + ex.getMessage());
                try {
                    String adChannelIdStr = SharedPreferencesUtil.getString(UserApp.curApp(), CHANNEL_AD_ID_KEY, "-1");
                    adChannelId = TypeUtil.ObjectToIntDef(adChannelIdStr, -1);
                    saveSDCardParamValue(CHANNEL_AD_ID_KEY, adChannelId + "");
                } catch (Exception ex2) {
                    Log.d(TAG, "获取渠道ID出错2:" + ex2.getMessage());
                }
            }
        }
        return adChannelId;
    }

    /**
     * One weighted entry of the DBT_CHANNEL list: its position, its weight, and the fraction
     * interval of [0, 1] filled in during the draw.
     */
    static class ChannelRandomBean {
        private int id;
        private int rateNum;
        private double rateBegin;
        private double rateEnd;
        private String channel;

        public ChannelRandomBean(int id, int rateNum, String channel) {
            this.id = id;
            this.rateNum = rateNum;
            this.channel = channel;
        }

        /**
         * This constructor leaves channel null.
         */
        public ChannelRandomBean(int id, int rateNum) {
            this.id = id;
            this.rateNum = rateNum;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public double getRateBegin() {
            return rateBegin;
        }

        public void setRateBegin(double rateBegin) {
            this.rateBegin = rateBegin;
        }

        public double getRateEnd() {
            return rateEnd;
        }

        public void setRateEnd(double rateEnd) {
            this.rateEnd = rateEnd;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRateNum() {
            return rateNum;
        }

        public void setRateNum(int rateNum) {
            this.rateNum = rateNum;
        }
    }

    public String getMetaDataChannel() {
        String channel = "";
        // Reads meta-data of the current app's own package; any failure, including a missing
        // metaData bundle, leaves "".
        try {
            ApplicationInfo appInfo = UserApp.curApp().getPackageManager()
                    .getApplicationInfo(UserApp.curApp().getPackageName(), PackageManager.GET_META_DATA);
            channel = TypeUtil.ObjectToString(appInfo.metaData.get(CHANNEL_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * True for both multi-channel formats, since each contains "|".
     */
    public boolean isSpliteChannelMode() {
        String channel = getMetaDataChannel();
        if (channel == null) {
            return false;
        } else {
            return channel.contains("|");
        }
    }

    /**
     * 获得APP地区，首次根据系统国家代码获取后保存到SP
     * 地区CN==cn，地区US==us，地区JP==ja，地区HK/TW/MO==tw，其他==ot
     *
     * @return String 地区
     */
    public String getChannelLocal() {
        String local;
        // Once saved, the region is reused, so later changes to the OS country do not affect it.
        local = SharedPreferencesUtil.getString(UserApp.curApp(), "APPLocal", "");
        if (!TextUtils.isEmpty(local)) {
            Log.d("UserApp", "SP地区:" + local);
            return local;
        }
        String currentCountryStr = UserApp.getOsCountryCode(UserApp.curApp());
        String currentLanguageStr = UserApp.getOsLanguage(UserApp.curApp());
        String timeAbbreStr = UserApp.getOsTimeZone(UserApp.curApp());
        Log.d(TAG, "语言:" + currentLanguageStr + ",时区:" + timeAbbreStr + ",地区:" + currentCountryStr);
        local = "ot";
        // endsWith is case-sensitive, so only lowercase country codes match; anything unmatched
        // stays "ot".
        if (currentCountryStr.endsWith("cn")) {
            local = "cn";
        } else if (currentCountryStr.endsWith("us")) {
            local = "us";
        } else if (currentCountryStr.endsWith("jp")) {
            local = "ja";
        } else if (currentCountryStr.endsWith("hk") || currentCountryStr.endsWith("tw") || currentCountryStr.endsWith("mo")) {
            local = "tw";
        }
        Log.d("UserApp", "首次获取地区:" + local);
        SharedPreferencesUtil.setString(UserApp.curApp(), "APPLocal", local);
        return local;
    }
}
