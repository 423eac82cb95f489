/*
 * Reads the "backname" string from the BackName.json asset and returns it. It returns null when
 * the asset is missing or unparsable, lacks the key, or holds an empty value. A lazily created
 * singleton is handed out through getInstance, which the template class reaches by reflection.
 */
package com.valdarix.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 重写子类，由RenameBackTransferTemplate通过反射加载
 */
@Keep
public class RenameBackTransfer extends RenameBackTransferTemplate {
    private static final String BACKNAME_FILE = "BackName.json";
    private static final String BACKNAME_KEY = "backname";
    private static RenameBackTransfer renameBackTransfer = null;
    /**
     * 获取单例对象
     */
    public static RenameBackTransfer getInstance() {
        if (renameBackTransfer == null) {
            synchronized (RenameBackTransfer.class) {
                if (renameBackTransfer == null) {
                    renameBackTransfer = new RenameBackTransfer();
                }
            }
        }
        return renameBackTransfer;
    }

    @Override
    public String  getBackName(Context ctx) {
        try{
            // getString throws when the key is absent, which lands in the catch that logs and
            // returns null.
            JSONObject jsonObj = new JSONObject(getJson(ctx,BACKNAME_FILE));
            String backname = jsonObj.getString(BACKNAME_KEY);
            if(!TextUtils.isEmpty(backname)){
                return backname;
            }
        }catch (Exception e){
            DBTLogger.PublicLogD("获取后缀失败，文件不存在或格式错误");
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Joins lines with their line breaks dropped, which JSON parsing tolerates; an open or read
     * failure propagates to getBackName.
     */
    private String getJson(Context ctx, String fileName) throws Exception {  
        StringBuilder stringBuilder = new StringBuilder();  
        AssetManager assetManager = ctx.getAssets();
        BufferedReader bf = new BufferedReader(new InputStreamReader(  
                assetManager.open(fileName)));  
        String line;  
        while ((line = bf.readLine()) != null) {  
            stringBuilder.append(line);  
        }  
        bf.close();
        return stringBuilder.toString();  
    } 
}
