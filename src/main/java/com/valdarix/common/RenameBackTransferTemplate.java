/*
 * Looks up RenameBackTransfer by name and calls its static getInstance reflectively. If the class
 * or method cannot be found or invoked, it falls back to a shared base instance whose getBackName
 * always returns null. Callers therefore get a backname only through the subclass.
 */
package com.valdarix.common;

import android.content.Context;
import android.support.annotation.Keep;

import java.lang.reflect.Method;

/**
 * 文件重命名后，使用反射处理
 */
@Keep
public class RenameBackTransferTemplate {
    public static RenameBackTransferTemplate instance = null;

    public static RenameBackTransferTemplate getInstance(){
        RenameBackTransferTemplate rbt;
        try {
            Class<?> _clz = Class.forName("com.valdarix.common.RenameBackTransfer");
            Method _met = _clz.getMethod("getInstance");
            rbt = (RenameBackTransferTemplate)_met.invoke(null);
        }catch (Exception e){
            e.printStackTrace();
            if (instance == null){
                synchronized (RenameBackTransferTemplate.class){
                    if (instance == null){
                        instance = new RenameBackTransferTemplate();
                    }
                }
            }
            rbt = instance;
        }
        return rbt;
    }

    public String  getBackName(Context ctx){
        return null;
    }
}
