/*
 * Loads a JSON configuration from the app asset valdarix.config into a static map when init()
 * runs, and serves its entries as strings through getValue. It also holds fixed SDK constants and
 * two store lists. init() must run after UserApp.curApp() can return the application and before
 * any lookup, because getValue only reads the cached map and never loads it. A missing or
 * malformed asset leaves the map null, and from then on every lookup logs an error and returns
 * null.
 */
package com.valdarix.common;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

@Keep
public class DBTConstant {
    private static final String TAG = "DBT-Constant";

    public static final boolean testMode = false;

    /**
     * DBT-SDK 版本号
     */
    public static final String SDK_VERSION = "1.2.2";
    public static final String dbt_pay_PVER = "1.0";

    public static final int gameCert = 0,
            isDisplayCertificationDemo = 0;

    public static final int isAdsABTest = 0;

    public static final int channelEndWithLocal = 0;

    public static final int
            ShowStartActPrivacyDlg = 0,
                    UnderageTCOnlineMode = 0;

    /**
     * Holds 29 package names, the same count as PUB_CHANNEL_TAGS.
     */
    public static final String[] PUB_CHANNEL_APPS = new String[]{"app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch", "com.aspire.mm",
            "com.egame", "com.infinit.wostore.ui", "com.gionee.aora.market", "com.android.vending", "com.hiapk.marketpho", "com.huawei.appmarket",
            "com.qiyi.video", "com.lenovo.leos.appstore", "com.letv.app.appstore", "com.market2345", "com.qihoo.appstore", "com.m4399.gamecenter",
            "com.meizu.store", "com.mumayi.market.ui", "cn.ninegame.gamemanager.yz", "com.oppo.market", "com.sec.android.app.samsungapps",
            "com.sogou.androidtool", "com.tencent.android.qqdownloader", "com.bbk.appstore", "com.wandoujia.phoenix2", "com.xiaomi.market",
            "com.yingyonghui.market", "com.joinme.maindaemon", "com.amazon.venezia"};

    public static final String[] PUB_CHANNEL_TAGS = new String[]{"ali", "anzhi", "baidu", "yidong", "tianyi", "liantong", "jinli",
            "google", "anzhuo", "huawei", "iqiyi", "lianxiang", "letv", "2345", "360", "4399", "meizu", "mumayi", "jiuyou",
            "oppo", "samsung", "sougou", "tencent", "vivo", "wandoujia", "xiaomi", "yingyonghui", "zte", "amazon"};

    /**
     * Null until init() succeeds and written only by init(), so a second init() re-reads the asset
     * and replaces the whole map.
     */
    private static Map<String, Object> constantCacheMap;

    public static void init() {
        constantCacheMap = parseConstantJson();
    }

    public static String getValue(String key) {
        String ret = null;

        if (null != constantCacheMap) {
            // The stored value is whatever Gson built, so toString shows that type: a JSON number
            // such as 1 is parsed as a Double and comes back as "1.0", while a JSON string comes
            // back unchanged.
            if (null != constantCacheMap.get(key)) {
                ret = constantCacheMap.get(key).toString();
            }
        } else {
            UserApp.LogE(TAG, "配置文件出错");
        }

        return ret;
    }

    private static Map<String, Object> parseConstantJson() {
        Map<String, Object> map = null;

        try {
            InputStream is = UserApp.curApp().getAssets().open("valdarix.config");
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer();
            String line;
            // Lines are joined with no separator, which JSON tolerates between tokens; the text is
            // decoded with the platform default charset.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();

            Gson gson = new Gson();
            map = gson.fromJson(sb.toString(), Map.class);

        } catch (Exception e) {
            // Any failure, such as a missing asset or invalid JSON, leaves map null.
            UserApp.LogE(TAG, "配置文件解析失败, 检查是否没有配置:" + e.getMessage());
        }

        return map;
    }

}
