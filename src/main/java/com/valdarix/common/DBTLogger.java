/*
 * Wraps android.util.Log with two families of methods: LogD/LogE for internal messages and
 * PublicLog* for messages always written as given. Internal messages appear in plain text only
 * when LogEnabled is true or the one-time check in getLogSwitch passed. Otherwise they are written
 * as "#$#", then the EncryptUtil.DBT_EasyEncrypt output, then "#$#". The check runs on the first
 * internal log call, and its result is cached in logStatus for the rest of the process.
 */
package com.valdarix.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DBTLogger {

    private static final String TAG = "DBT-SDK_DEV";

    private static final String TAG_PUBLIC = "DBT-SDK";

    /**
     * Set through VALDARIXConfigure.setLogEnabled and read on every internal log call, so a change
     * takes effect at once, unlike logStatus.
     */
    public static boolean LogEnabled = false;

    /**
     * 0 means not yet checked; getLogSwitch returns only 1 (plain) or -1 (encoded), so the check
     * runs once per process.
     */
    private static int logStatus = 0;

    public static void LogD(String logText) {
        LogD(TAG, logText);
    }

    public static void LogD(String tag, String logText) {
        log(tag, logText, 0);
    }

    public static void LogE(String logText) {
        LogE(TAG, logText);
    }

    public static void LogE(String tag, String logText) {
        log(tag, logText, 1);
    }

    private static void log(String tag, String logText, int e) {
        if (null == tag || null == logText) {
            return;
        }

        if (0 == logStatus) {
            logStatus = getLogSwitch();
        }

        String dbtLog = logText;
        // 未开启日志时输出加密内容
        if (!LogEnabled && 0 >= logStatus) {
            dbtLog = "#$#" + EncryptUtil.DBT_EasyEncrypt(logText) + "#$#";
        }

        // e selects the level: 0 is debug, 1 is error, and any other value writes nothing.
        if (0 == e) {
            Log.d(tag, dbtLog);
        } else if (1 == e) {
            Log.e(tag, dbtLog);
        }
    }


    public static void PublicLogI(String logText) {
        PublicLogI(TAG_PUBLIC, logText);
    }

    public static void PublicLogI(String tag, String logText) {
        publicLog(tag, logText, 2);
    }

    public static void PublicLogD(String logText) {
        PublicLogD(TAG_PUBLIC, logText);
    }

    public static void PublicLogD(String tag, String logText) {
        publicLog(tag, logText, 0);
    }

    public static void PublicLogE(String logText) {
        PublicLogE(TAG_PUBLIC, logText);
    }

    public static void PublicLogE(String tag, String logText) {
        publicLog(tag, logText, 1);
    }


    private static void publicLog(String tag, String logText, int type) {
        if (null == tag || null == logText) {
            return;
        }

        // type 2 writes at info level; an unknown type writes nothing.
        switch (type) {
            case 0:
                Log.d(tag, logText);
                break;

            case 1:
                Log.e(tag, logText);
                break;

            case 2:
                Log.i(tag, logText);
                break;

            default:
                return;
        }

    }


    private static int getLogSwitch() {
        int ret = 1;

        Context context = UserApp.curApp();
        // With no application available this returns 1, and log() caches that, so plain internal
        // logs stay on for the whole process.
        if (null == context) {
            return ret;
        }

        String string = SharedPreferencesUtil.getString(context, "apptool_log", "");

        // A stored preference value of exactly "true" enables plain logs without looking for the
        // file.
        if ("true".equals(string)) {
            return ret;
        }

        try {
            // Otherwise plain logging needs this file in the public Downloads folder, holding a
            // line that, once trimmed, equals EncryptUtil.getMd5 of this app's package name. A
            // missing file, no matching line or any read error gives -1.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ProductionApp.txt");
            if (!file.exists()) {
                return -1;
            }

            String encoding = "UTF-8";
            InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);
            BufferedReader bufferedReader = new BufferedReader(read);

            String myPackName = UserApp.getAppPkgName(UserApp.curApp());
            myPackName = EncryptUtil.getMd5(myPackName.getBytes());

            String lineTxt;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                if (!myPackName.equals(lineTxt.trim())) {
                    continue;
                }

                bufferedReader.close();
                return ret;
            }

            bufferedReader.close();
            ret = -1;
        } catch (Exception e) {
            ret = -1;
        }

        return ret;
    }

}
