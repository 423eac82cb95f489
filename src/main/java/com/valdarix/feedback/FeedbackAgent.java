/*
 * Opens FeedBackAct on a feedback page whose query string describes the app and the device.
 * showFeedback builds the URL with getURL, which joins the map from getURLParams as URL-encoded
 * key=value pairs. It passes that URL and the initSuccess flag as Intent extras. getLanguage
 * reduces the current locale to a short code sent as "lang". Any failure in showFeedback,
 * including a context that is not an Activity, is swallowed, and nothing opens.
 */
package com.valdarix.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 反馈功能入口操作类。
 */
public class FeedbackAgent {

    private static final String Channel = "chnl";
    private static final String AppVersion = "appver";
    private static final String DevVersion = "devver";
    private static final String UmengID = "appid";
    private static final String PackageName = "pkgid";
    private static final String DeviceModel = "devicemodel";
    private static final String DeviceOS = "os";
    private static final String DeviceOSVersion = "osver";
    private static final String Language = "lang";
    private static final String IsRoot = "isroot";
    private static final String DeviceID = "deviceid";
    private static final int kSystemRootStateDisable = 0;
    private static final int kSystemRootStateEnable = 1;
    private static final int kSystemRootStateUnknow = -1;
    private static int systemRootState = kSystemRootStateUnknow;

    //判断Init界面是否初始化成功
    private static boolean initSuccess = false;



    @Keep
    public static void showFeedback(Context ctx) {
        try {
            // A context that is not an Activity throws ClassCastException here; the empty catch
            // swallows it.
            Activity act = (Activity)ctx;
            Intent intent = new Intent(act,FeedBackAct.class);
            intent.putExtra("initSuccess" , initSuccess);
            intent.putExtra("url", getURL(ctx));
            act.startActivity(intent);
        }catch (Exception e){

        }
    }

    private static String getURL(Context ctx){
        String urlStr = null;
        Map<String, String> params = getURLParams(ctx);
        // Parameters are appended as encoded key=value pairs joined by '&'. The URL is null only
        // if the parameter map is empty, which getURLParams never returns.
        StringBuilder builder = new StringBuilder("https://feedback.sdk.example/FeedbackServer/feedback/new.do");
        if(params != null && !params.isEmpty()) {
            builder.append("?");
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, String> urlParam = iterator.next();
                // Only values are encoded, since the keys are fixed constants. For example, a
                // value "a b" is appended as "a+b". HashMap iteration order decides the order of
                // the parameters.
                builder.append(urlParam.getKey()).append('=').append(urlEncode(urlParam.getValue()));
                if(iterator.hasNext()) {
                    builder.append('&');
                }
                // Rebuilt on every pass, so the value kept is the string after the last entry.
                urlStr = builder.toString();
            }
        }

        return urlStr;
    }

    /**
     * Always returns eleven entries under fixed keys. Null values are allowed, and urlEncode turns
     * them into empty strings.
     */
    private static Map<String, String> getURLParams(Context ctx) {
        Map<String, String> params = new HashMap<>();
        params.put(DeviceID, UserApp.getDeviceId(false));
        params.put(UmengID, getUmengID(ctx));
        params.put(PackageName, UserApp.getAppPkgName(ctx));
        params.put(AppVersion, UserApp.getVersionName(ctx));
        params.put(DevVersion, "1.0");
        // Four Build fields joined by commas, such as "maker,prod,brand,model". urlEncode later
        // sends each comma as %2C.
        String deviceModel = String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL);
        params.put(DeviceModel, deviceModel);
        params.put(DeviceOS, "1");
        params.put(DeviceOSVersion, UserApp.getOsVersion());
        params.put(Channel, UserApp.getUmengChannel());
        params.put(Language, getLanguage());
        boolean isRootSystem = UserApp.isRootSystem();
        String rootState = isRootSystem?"1":"0";
        params.put(IsRoot, rootState);
        return params;
    }

    /**
     * Falls back to an empty string when the key is null or reading it throws.
     */
    private static String getUmengID(Context ctx) {
        String appKey = "";
        try {
            String value = UserApp.getAppKey(ctx);
            if (value != null) {
                appKey = value;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return appKey;
    }


    private static String urlEncode(String urlParam) {
        if (urlParam == null) {
            urlParam = "";
        } else {
            try {
                // If the encoding were rejected, the raw value would be returned unencoded.
                urlParam = URLEncoder.encode(urlParam, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        return urlParam;
    }
    private static String getLanguage() {
        Locale current;
        // On API 24 and above, the first entry of the default LocaleList is used; older versions
        // use Locale.getDefault.
        if(Build.VERSION.SDK_INT >= 24) {
            current = LocaleList.getDefault().get(0);
        } else {
            current = Locale.getDefault();
        }

        // Only the language part is compared, so constants that differ only by country share one
        // code. For example, en_GB gives "en", ko_KR gives "ko", and es gives "orther".
        String lang = current.getLanguage();
        if(!Locale.CHINA.getLanguage().equals(lang) && !Locale.CHINESE.getLanguage().equals(lang) && !Locale.PRC.getLanguage().equals(lang) && !Locale.SIMPLIFIED_CHINESE.getLanguage().equals(lang)) {
            if(Locale.TAIWAN.getLanguage().equals(lang)) {
                lang = "zh-TW";
            } else if(!Locale.ENGLISH.getLanguage().equals(lang) && !Locale.UK.getLanguage().equals(lang) && !Locale.US.getLanguage().equals(lang)) {
                if(!Locale.FRANCE.getLanguage().equals(lang) && !Locale.FRENCH.getLanguage().equals(lang)) {
                    if(!Locale.ITALIAN.getLanguage().equals(lang) && !Locale.ITALY.getLanguage().equals(lang)) {
                        if(!Locale.GERMAN.getLanguage().equals(lang) && !Locale.GERMANY.getLanguage().equals(lang)) {
                            if(Locale.GERMAN.getLanguage().equals(lang)) {
                                lang = "de";
                            } else if(!Locale.KOREAN.getLanguage().equals(lang) && !Locale.KOREA.getLanguage().equals(lang)) {
                                if(Locale.JAPAN.getLanguage().equals(lang) || Locale.JAPANESE.getLanguage().equals(lang)) {
                                    lang = "ja";
                                } else {
                                    lang = "orther";
                                }
                            } else {
                                lang = "ko";
                            }
                        } else {
                            lang = "de";
                        }
                    } else {
                        lang = "it";
                    }
                } else {
                    lang = "fr";
                }
            } else {
                lang = "en";
            }
        } else {
            lang = "zh";
        }

        return lang;
    }


}
