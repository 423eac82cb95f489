/*
 * Loads the ad slot configuration text and keeps a downloaded copy in the app's files directory.
 * The stored file is used only when its MD5 matches the value saved in shared preferences.
 * Otherwise a bundled asset is copied into its place, chosen by device country, then OTHER, then
 * CN. Text without the word appId is treated as encrypted and passed through AES decryption.
 * modifyNetConfig writes new text through a temp file, keeps the old file as a backup and saves
 * the new MD5, which getConfigContant checks on its next call.
 */
package com.valdarix.jh.configmanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.jh.config.bean.AdzConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.DAULogger;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 广告配置文件管理类
 */
public class DAUConfigFileManger {
    public static final String ADZ_CONFIG = "AdzConfig_";
    /**
     * Name of the stored config inside the app's files directory; the MD5 check, reads and writes
     * all use this path.
     */
    public static final String ADZ_CONFIG_FILE = "AdzConfig.json";
    /**
     * The backup and temp names are used only by modifyNetConfig when it swaps in new content.
     */
    public static final String ADZ_CONFIG_FILE_BK = "AdzConfigbk.json";
    public static final String ADZ_CONFIG_FILE_TEMP = "AdzConfigtemp.json";
    public static final String ADZ_CONFIG_FILE_CN = "AdzConfig_CN.json";
    public static final String ADZ_CONFIG_FILE_OTHER = "AdzConfig_OTHER.json";
    private static final String ADZ_CONFIG_FILE_MD5KEY = "ADZ_CONFIG_FILE_MD5";
    public static final String JSON_NAME = ".json";
    private static String API_KEY = "YOUR_API_KEY"; //后台配置

    private static DAUConfigFileManger instance = null;

    /**
     * Creates the single instance lazily, checking again under the class lock so two threads that
     * both pass the first null check do not both construct it.
     */
    public static DAUConfigFileManger getInstance() {
        if(instance == null) {
            synchronized (DAUConfigFileManger.class) {
                if(instance == null){
                    instance = new DAUConfigFileManger();
                }
            }
        }
        return instance;
    }

    private DAUConfigFileManger() {
    }

    /**
     * Uses an empty result from getCountryAsset as the signal to try the next asset name. Whatever
     * is found is decrypted if needed; if all three names fail, the empty string is returned
     * unchanged.
     */
    private String readAssest(Context context, String fileName) {
        //读取AdzConfig_fileName.json
        String dataContent = getCountryAsset(context, fileName);
        if(!TextUtils.isEmpty(dataContent)) {
            DAULogger.LogDForConfig("readAssest fileName:" + fileName);
        } else  {
            //读取AdzConfig_OTHER.json
            dataContent = getCountryAsset(context, ADZ_CONFIG_FILE_OTHER);
            if(!TextUtils.isEmpty(dataContent)) {
                DAULogger.LogDForConfig("readAssest OTHER :");
            } else {
                //读取AdzConfig_CN.json
                dataContent = getCountryAsset(context, ADZ_CONFIG_FILE_CN);
                if(!TextUtils.isEmpty(dataContent)) {
                    DAULogger.LogDForConfig("readAssest CN :");
                } else {
                    DAULogger.LogDForConfig("readAssest 失败 :");
                }
            }
        }
        return getDecryptConfig(dataContent);
    }

    private String getCountryAsset(Context context, String filename) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(filename)))) {

            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator, so line breaks are dropped. A missing asset
                // leaves the builder empty, so the method returns an empty string.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            DAULogger.LogDForConfig(String.format("%s:getCountryAsset失败", filename));
        }
        return sb.toString();
    }

    /**
     * 从AdzConfig广告本地配置文件中获取appId
     */
    private String getAppid(String json) {
        // Returns null for null or empty text, for text Gson cannot parse, and for a config whose
        // appId is empty.
        String appId = null;
        if(json == null || json.length() == 0) {
            return  appId;
        }
        AdzConfig adzConfig = null;
        try {
            adzConfig = new Gson().fromJson(json, AdzConfig.class);
        } catch (Exception e) {
            DAULogger.LogDForConfig("Exception e : " + json);
        }
        if(adzConfig != null && !TextUtils.isEmpty(adzConfig.getAppId())){
            DAULogger.LogDForConfig("getAppid appid : " + adzConfig.getAppId());
            appId = adzConfig.getAppId();
        }
        return appId;
    }

    /**
     * 读取AdzConfig.json广告配置文件(优先使用网络下载配置，网络下载失败使用本地广告配置文件)
     */
    public String getConfigContant(Context context) {
        String country = UserApp.getOsCountryCode(context);
        DAULogger.LogDForConfig("readAssestConfig country :" + country);
        // For example, country "us" gives fileName AdzConfig_US.json.
        String fileName = ADZ_CONFIG + country.toUpperCase() + JSON_NAME;
        String dataContent = null;
        //本地广告配置文件是否存在 && MD5验证正确
        if(existNetConfig(context) && configFileMd5IsEqual(context)) {
            File file = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
            dataContent = readConfigContant(file);
        } else {
            // A file whose MD5 does not match is removed, so the bundled asset is copied in its place.
            new File(context.getFilesDir(), ADZ_CONFIG_FILE).delete();
            //读取文件
            dataContent = readAssestConfig(context, ADZ_CONFIG_FILE, fileName);
        }
        // Decryption has to come before the appId comparison, because getAppid parses plain JSON.
        dataContent = getDecryptConfig(dataContent);
        String assetData = readAssest(context, fileName);
        //如果appId不同，跟随Assest的Appid
        //或者没有哟country字段，使用assert本地配置文件
        if(!TextUtils.equals(getAppid(assetData), getAppid(dataContent)) || !hasCountry(dataContent)) {
            dataContent = assetData;
        }
        return dataContent;
    }

    private boolean hasCountry(String dataContent) {
        boolean isHasField = false;
        if(dataContent != null && dataContent.contains("country")) {
            isHasField = true;
        }
        return isHasField;
    }

    public boolean existNetConfig(Context context) {
        File file = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        return file.exists();
    }

    /**
     * The order of steps matters. The temp file is fully written before the live file is touched,
     * the old file is renamed to the backup, and the temp file takes the live name. Only then is
     * the MD5 hashed, so it matches the new content. The returned value reflects only the temp
     * write.
     */
    public boolean modifyNetConfig(Context context, String contant) {
        boolean success = false;
        File file = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        File fileTemp = new File(context.getFilesDir(), ADZ_CONFIG_FILE_TEMP);
        boolean isSuccess = writeConfigContant(context, fileTemp, contant);
        if(isSuccess) {
            //备份原文件为bak
            File fileBk = new File(context.getFilesDir(), ADZ_CONFIG_FILE_BK);
            file.renameTo(fileBk);
            //修改temp文件为azdConfig.json文件
            fileTemp.renameTo(file);
            //保存md5值
            saveConfigMd5(context, file.getAbsolutePath());
            success = true;
        } else {
            DAULogger.LogE("写入失败");
        }

        return success;
    }

    /**
     * Null content counts as success and writes nothing. Otherwise the file is overwritten with
     * the new text plus a newline, so text left by an earlier failed write is dropped.
     */
    public boolean writeConfigContant(Context context, File file, String contant) {
        boolean success = true;
        if(contant == null) {
            return success;
        }

        try {
            BufferedWriter bfw = new BufferedWriter(new FileWriter(file));
            bfw.write(contant);
            bfw.newLine();
            bfw.flush();
            bfw.close();
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * 读取AdzConfig.json或者AdzConfig_CN.json
     */
    private String readConfigContant(File file) {
        try {
            // Each line is trimmed and any CR or LF is removed before joining, so the result is a
            // single line. Any exception, such as a missing file, returns null.
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
            StringBuffer strBuffer = new StringBuffer();
            String temp;
            while((temp = bufReader.readLine()) != null){
                strBuffer.append(temp.trim().replaceAll("\r|\n", ""));
            }
            bufReader.close();
            return strBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String readAssestConfig(Context context, String newFileName, String fileName) {
        File file = new File(context.getFilesDir(), newFileName);
        DAULogger.LogDForConfig("readAssestConfig outFile.exists():" + file.exists());
        // Copies only when no file is present. Because the output stream is opened after the
        // asset, an asset that fails to open creates no file, and the next name can still be
        // tried.
        if (!file.exists()) {
            if(copyAssets(context, fileName, file)) {
                DAULogger.LogDForConfig("readAssestConfig assetsFileName:" + fileName);
            } else if(copyAssets(context, ADZ_CONFIG_FILE_OTHER, file)) {
                DAULogger.LogDForConfig("readAssestConfig copy OTHER :");
            }  else if(copyAssets(context, ADZ_CONFIG_FILE_CN, file)) {
                DAULogger.LogDForConfig("readAssestConfig copy CN :");
            } else {
                DAULogger.LogDForConfig("readAssestConfig copy 失败 :");
            }
        }

        // If every copy failed, the file is still absent and readConfigContant returns null.
        return readConfigContant(file);
    }

    private boolean copyAssets(Context context, String assetFilename, File file) {
        AssetManager assetManager = context.getAssets();
        boolean success = true;
        try {
            InputStream in = assetManager.open(assetFilename);
            OutputStream out = new FileOutputStream(file);
            // Copies in 1024-byte chunks and writes only the count read each time, so the last
            // partial chunk is not padded.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            DAULogger.LogDForConfig(String.format("%s:Copy失败", assetFilename));
            success = false;
        }
        return success;
    }

    public boolean saveConfigMd5(Context context, String md5Path) {
        boolean success = true;
        try {
            // Hashes the file at md5Path and stores the result; returns false if hashing or saving
            // throws.
            ClassUtil.setSharePrefParamValue(context, ADZ_CONFIG_FILE_MD5KEY, EncryptUtil.getFileMD5String(md5Path));
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public boolean configFileMd5IsEqual(Context context) {
        String md5Str = null;
        String md5Path = new StringBuilder(context.getFilesDir().getAbsolutePath()).append(File.separator).append(ADZ_CONFIG_FILE).toString();
        try {
            md5Str = EncryptUtil.getFileMD5String(md5Path);
        }catch (Exception e) {
            e.printStackTrace();
        }
        String sharMd5Str = ClassUtil.getSharePrefParamValue(context, ADZ_CONFIG_FILE_MD5KEY, null);
        // Returns false when the file cannot be hashed, when no MD5 has been stored yet, or when
        // the two values differ.
        return md5Str!= null && sharMd5Str != null && md5Str.equals(sharMd5Str);
    }

    public String getDecryptConfig(String adcontant) {
        if(TextUtils.isEmpty(adcontant)) {
            return adcontant;
        }

        // Text containing appId is treated as plain JSON and returned as is. Only other non-empty
        // text is decrypted, and if decryption throws, the input comes back unchanged.
        if(adcontant.contains("appId")) {
            return adcontant;
        }

        try {
            adcontant = AESCrypt.decrypt(adcontant, API_KEY, null);
        } catch (Exception e) {
            DAULogger.LogDForConfig("getDecryptConfig e : " + e.getMessage());
            e.printStackTrace();
        }
        return adcontant;
    }

    /**
     * 获取配置文件中的Appid
     */
    public static String getAdzConfigAppId(Context context) {
        String appId;
        // A non-empty appId already on DAUAdzManager is returned without touching any files.
        // Otherwise a full getConfigContant runs, which can delete and recopy the stored config.
        if(!TextUtils.isEmpty(DAUAdzManager.getInstance().appId)) {
            appId = DAUAdzManager.getInstance().appId;
        } else {
            String dataContant = DAUConfigFileManger.getInstance().getConfigContant(context);
            appId = DAUConfigFileManger.getInstance().getAppid(dataContant);
        }
        return appId;
    }
}
