package com.valdarix.common.managers;

import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 各模块管理类的注册与获取
 * </pre>
 * Each manager interface is registered under the name of its implementation class. getManager
 * creates that class once and keeps the instance; when the class is not in the build, or nothing
 * was registered, the interface's name plus "Test" is used instead. It never returns null.
 */
@Keep
public class DBTClient {
    private static final String TAG = "DBT-Client";

    /**
     * Both maps are guarded by the lock on managers.
     */
    private static final Map<Class<?>, String> managerClassNames = new HashMap<Class<?>, String>();
    private static final Map<Class<?>, Object> managers = new HashMap<Class<?>, Object>();

    /**
     * Once getManager has cached an instance for an interface, registering a class for it has no
     * further effect.
     */
    public static void registerManager(Class<?> managerClass, String className) {
        synchronized (managers) {
            managerClassNames.put(managerClass, className);
        }
    }

    public static <T> T getManager(Class<T> managerClass) {
        synchronized (managers) {
            Object manager = managers.get(managerClass);
            if (manager == null) {
                manager = newManager(managerClass, managerClassNames.get(managerClass));
                if (manager == null) {
                    // Fallback name: for example, com.valdarix.common.managers.DBTUMManager
                    // becomes com.valdarix.common.managers.DBTUMManagerTest.
                    manager = newManager(managerClass, managerClass.getName() + "Test");
                }
                if (manager == null) {
                    // When neither class can be made, this throws rather than returning null.
                    throw new IllegalStateException("no implementation for " + managerClass.getName());
                }
                UserApp.LogD(TAG, managerClass.getSimpleName() + " -> " + manager.getClass().getName());
                managers.put(managerClass, manager);
            }
            return managerClass.cast(manager);
        }
    }

    private static Object newManager(Class<?> managerClass, String className) {
        if (className == null) {
            return null;
        }
        try {
            // Class.newInstance needs a public no-argument constructor. An exception from the
            // constructor also ends in the catch below.
            Object manager = Class.forName(className).newInstance();
            // A class that does not implement the interface is rejected, so the cast in getManager
            // cannot fail.
            if (managerClass.isInstance(manager)) {
                return manager;
            }
            UserApp.LogE(TAG, className + " does not implement " + managerClass.getName());
        } catch (ClassNotFoundException e) {
            UserApp.LogD(TAG, className + " is not in the build");
        } catch (Exception e) {
            UserApp.LogE(TAG, "cannot create " + className + ": " + e);
        }
        return null;
    }
}
