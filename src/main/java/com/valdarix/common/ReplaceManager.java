/*
 * Provides a lazily created singleton subclass of ReplaceManagerTemplate whose getPermissions
 * returns the parent's set unchanged, so the permission list is whatever the template defines.
 */
package com.valdarix.common;

import android.support.annotation.Keep;

import java.util.Set;

/**
 * 申请权限管理子类
 *
 */
@Keep
public class ReplaceManager extends ReplaceManagerTemplate {
    private static ReplaceManager replacemanager = null;
    /**
     * 获取单例对象
     */
    public static ReplaceManager getInstance() {
        if (replacemanager == null) {
            synchronized (ReplaceManager.class) {
                if (replacemanager == null) {
                    replacemanager = new ReplaceManager();
                }
            }
        }
        return replacemanager;
    }

    @Override
    public Set<String>  getPermissions(){
        return super.getPermissions();
    }
}
