/*
 * Finds the height of a display cutout and reports it through a NotchInfoListener. getInstance
 * hands out one shared object, and its notch_height and hasNotchInScreen fields keep the result
 * between calls. getNotchInfo answers from that cache once the height is positive. Otherwise it
 * picks a probe by API level: on 28 and above it reads the cutout from the decor view's root
 * window insets in a posted Runnable, on 26–27 it tries four vendor checks in a fixed order and
 * measures with the first that matches, and below 26 it reports the stored height unchanged. The
 * listener is called synchronously except on the API 28 path, where it runs later on the UI
 * thread.
 */
package com.valdarix.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.valdarix.common.UserApp;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * NotchInScreen可获取的Android版本需要大于或等于android 8，并且要适配各个品牌的机型
 */
public class NotchInScreen {
    /**
     * Feature flag passed to FtFeature.isFeatureSupport by hasNotchInScreenVivo.
     */
    private static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有凹槽
    private static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;//是否有圆角
    public static final String TAG = "DBT-NotchInScreen";
    /**
     * Cached cutout height, 0 until a probe succeeds. getNotchInfo only skips detection when this
     * is positive, so a screen with no cutout is probed again on every call.
     */
    private int notch_height = 0;
    /**
     * Only ever set to true, either by a matching vendor check or by the API 28 path finding at
     * least one bounding rect; nothing resets it.
     */
    public boolean hasNotchInScreen = false;
    /**
     * The context is ignored; the constructor is private so that getInstance is the only way to
     * create the object.
     */
    private NotchInScreen(Context ctx) {

    }

    private static Object lock = new Object();

    private static volatile NotchInScreen instance = null;

    /**
     * Creates the shared instance lazily on the first call. The ctx of later calls has no effect.
     */
    public static synchronized NotchInScreen getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new NotchInScreen(ctx);
                }
            }
        }
        return instance;
    }

    public int getNotchHeight() {
        return notch_height;
    }

    /**
     * ctx must be an Activity on API 28 and above, because getNotchParams casts it. listener may
     * be null, and every branch calls it at most once with the current notch_height.
     */
    @SuppressLint("NewApi") public void getNotchInfo(Context ctx, NotchInfoListener listener) {
        if (notch_height > 0) {
            if (listener != null) {
                listener.onComplete(notch_height);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //android 9以上支持刘海-》调用Google函数
                UserApp.LogD(TAG,"NotchInScreen---大于28");
                getNotchParams(ctx, listener);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //android 8 分机型支持刘海-》1.华为，2.OPPO,3.vivo,4.小米
                if (hasNotchInScreenHuawei(ctx)) {
                    UserApp.LogD(TAG,"NotchInScreen---huawei");
                    getNotchSizeHuawei(ctx);
                    hasNotchInScreen = true;
                } else if (hasNotchInScreenOppo(ctx)) {
                    UserApp.LogD(TAG,"NotchInScreen---oppo");
                    getNotchSizeOppo(ctx);
                    hasNotchInScreen = true;
                } else if (hasNotchInScreenVivo(ctx)) {
                    UserApp.LogD(TAG,"NotchInScreen---vivo");
                    getNotchSizeVivo(ctx);
                    hasNotchInScreen = true;
                } else if (hasNotchInScreenXiaomi(ctx)) {
                    UserApp.LogD(TAG,"NotchInScreen---xiaomi");
                    getNotchSizeXiaomi(ctx);
                    hasNotchInScreen = true;
                }
                if (listener != null) {
                    listener.onComplete(notch_height);
                }
            } else {
                //小于Android 8的设备不支持刘海屏，不用适配
                if (listener != null) {
                    listener.onComplete(notch_height);
                }
            }
        }
    }

    /**
     * 获取刘海屏参数：支持Android 9.0及以上系统
     * @param ctx
     * @param listener
     */
    @TargetApi(Build.VERSION_CODES.P) private void getNotchParams(final Context ctx, final NotchInfoListener listener) {
        UserApp.LogD(TAG,"开始调用Google函数获取异形屏参数");
        // The cast sits outside the Runnable's try block, so a non-Activity context throws out of
        // getNotchInfo and the listener is never called.
        final View decorView = ((Activity) ctx).getWindow().getDecorView();
        // Posting runs the read on the UI thread later. getRootWindowInsets returns null while the
        // view is detached, and that case ends in the catch below.
        decorView.post(new Runnable() {
            @Override public void run() {

                WindowInsets windowInsets = decorView.getRootWindowInsets();
                try {
                    // getDisplayCutout and DisplayCutout.getBoundingRects are reached by
                    // reflection. Any failure, including a null windowInsets, is caught, and the
                    // finally still reports the height.
                    Class clazz = windowInsets.getClass();
                    Method m = clazz.getMethod("getDisplayCutout");
                    Object displayCutout = m.invoke(windowInsets);
                    if (displayCutout != null) {
                        clazz = Class.forName("android.view.DisplayCutout");
                        m = clazz.getMethod("getBoundingRects");
                        List<Rect> rectList = (List<Rect>) m.invoke(displayCutout);
                        // A return here still runs the finally block, so the listener gets the
                        // unchanged height and hasNotchInScreen keeps its old value.
                        if (rectList == null || rectList.size() == 0) {
                            return;
                        }
                        hasNotchInScreen = true;
                        UserApp.LogD(TAG,"获取异形屏数量:" + rectList.size());
                        // Only the first rect sets the height; for example, a rect of {0, 0, 200,
                        // 80} gives 80 - 0 = 80. The other rects are only logged.
                        notch_height = rectList.get(0).bottom - rectList.get(0).top;
                        for (Rect rect : rectList) {
                            UserApp.LogD(TAG,String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}", rect.left, rect.top, rect.right, rect.bottom));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (listener != null) {
                        listener.onComplete(notch_height);
                    }
                }
            }
        });
    }

    /**
     * 判断华为手机是否有刘海
     *
     * @param ctx
     * @return
     */
    private boolean hasNotchInScreenHuawei(Context ctx) {
        UserApp.LogD(TAG,"hasNotchInScreenHuawei");
        boolean ret = false;
        // The vendor class is loaded through the context's class loader, and its static
        // hasNotchInScreen is invoked. Any result that is not a boolean becomes false through
        // ObjectToBooleanDef. Because the return sits in finally, anything thrown in the try block
        // is discarded and ret comes back as false.
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = TypeUtil.ObjectToBooleanDef(get.invoke(HwNotchSizeUtil), false);
        } catch (Exception e) {
            UserApp.LogD(TAG,"huawei hasNotchInScreen Exception");
        } finally {
            UserApp.LogD(TAG,"huawei hasNotchInScreen:" + ret);
            return ret;
        }
    }

    /**
     * 获取华为手机凹槽的尺寸
     *
     * @param ctx
     */
    private void getNotchSizeHuawei(Context ctx) {
        UserApp.LogD(TAG,"getNotchSizeHuawei");
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // Index 1 of the returned array is taken as the height. A cast failure or a short
            // array is caught and leaves notch_height unchanged, although the caller still sets
            // hasNotchInScreen.
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret_huawei = (int[]) get.invoke(HwNotchSizeUtil);
            notch_height = ret_huawei[1];
        } catch (Exception e) {
            UserApp.LogD(TAG,"huawei getNotchSize Exception");
        }
    }

    /**
     * 判断OPPO手机是否有刘海
     *
     * @param ctx
     * @return
     */
    @SuppressLint("NewApi") private boolean hasNotchInScreenOppo(Context ctx) {
        UserApp.LogD(TAG,"hasNotchInScreenOppo");
        // Checked through a PackageManager system feature, with no reflection.
        return ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 获取OPPO手机凹槽的尺寸
     *
     * @param ctx
     */
    private void getNotchSizeOppo(Context ctx) {
        UserApp.LogD(TAG,"getNotchSizeOppo");
        // The pair is fixed, so this path always sets notch_height to 80, whatever the device.
        int[] ret = new int[]{324, 80};
        notch_height = ret[1];
    }

    /**
     * 判断vivo手机是否有刘海
     *
     * @param ctx
     * @return
     */
    private boolean hasNotchInScreenVivo(Context ctx) {
        UserApp.LogD(TAG,"hasNotchInScreenVivo");
        boolean ret = false;
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The static call's result is turned into a string and parsed, so only text equal to
            // "true", ignoring case, counts as a notch. Any exception, such as the class being
            // absent, leaves false.
            ret = Boolean.parseBoolean(TypeUtil.ObjectToString(get.invoke(FtFeature, NOTCH_IN_SCREEN_VIVO)));
        } catch (Exception e) {
            UserApp.LogD(TAG,"vivo hasNotchInScreen Exception");
        } finally {
            UserApp.LogD(TAG,"vivo hasNotchInScreen:" + ret);
            return ret;
        }
    }

    /**
     * 获取vivo手机凹槽的尺寸
     *
     * @param ctx
     */
    private void getNotchSizeVivo(Context ctx) {
        UserApp.LogD(TAG,"getNotchSizeVivo");
        // The height is dip2px of a fixed 27.0, independent of the real cutout. The screen width
        // is computed but only the height is stored.
        int height = CommonUtil.dip2px(ctx, 27.0F);
        int width = CommonUtil.getScreenWidth(ctx);
        int[] ret = new int[]{width, height};
        notch_height = ret[1];
    }

    /**
     * 判断小米手机是否有刘海
     * <p>
     * 示例规则
     * 调用：build{ro.miui.notch, 1} 支持刘海屏
     *
     * @param ctx
     * @return
     */
    private boolean hasNotchInScreenXiaomi(Context ctx) {
        UserApp.LogD(TAG,"hasNotchInScreenXiaomi");
        // A missing property reads as the default 0, and only exactly 1 counts as a notch.
        return UserSystemProperties.getInt("ro.miui.notch", 0) == 1;
    }

    /**
     * 获取小米手机凹槽的尺寸（取状态栏高度）
     *
     * @param ctx
     */
    private void getNotchSizeXiaomi(Context ctx) {
        UserApp.LogD(TAG,"getNotchSizeXiaomi");
        int height = 0;
        // The status bar dimension is looked up by name in the platform package. An id of 0 means
        // it was not found, so the height stays 0 even though the caller marks hasNotchInScreen
        // true.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        int[] ret = new int[]{0, height};
        notch_height = ret[1];
    }
}
