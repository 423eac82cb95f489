package com.valdarix.common;

import android.Manifest;
import android.support.annotation.Keep;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 申请权限管理，子类 ReplaceManager 可替换后通过反射加载
 */
@Keep
public class ReplaceManagerTemplate {
    public static ReplaceManagerTemplate instance = null;

    public static ReplaceManagerTemplate getInstance(){
        ReplaceManagerTemplate rmt;
        try {
            // A ReplaceManager class in the build takes over, and its static getInstance is called
            // on every lookup.
            Class<?> _clz = Class.forName("com.valdarix.common.ReplaceManager");
            Method _met = _clz.getMethod("getInstance");
            rmt = (ReplaceManagerTemplate)_met.invoke(null);
        }catch (Exception e){
            e.printStackTrace();
            if (instance == null){
                synchronized (ReplaceManagerTemplate.class){
                    if (instance == null){
                        instance = new ReplaceManagerTemplate();
                    }
                }
            }
            rmt = instance;
        }
        return rmt;
    }

    /**
     * The runtime permissions the SDK asks for: device state and external storage. A new set on
     * every call, so a subclass may add to or remove from it.
     */
    public Set<String> getPermissions(){
        // LinkedHashSet keeps the order of insertion and ignores duplicates a subclass adds.
        Set<String> permissions = new LinkedHashSet<String>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissions;
    }
}
