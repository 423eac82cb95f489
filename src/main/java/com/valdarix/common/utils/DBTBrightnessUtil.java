/*
 * Reads and sets the brightness of one activity's window as a percentage, converting it to and
 * from the window's 0 to 1 brightness field. Setting clamps the percentage to 1–100, scales it to
 * a fraction and writes it to the window. Reading prefers the window's own value and otherwise
 * falls back to the system setting, scaled by the platform's maximum brightness.
 */
package com.valdarix.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class DBTBrightnessUtil {

    public static void setScreenBrightness(Activity act, int value) {
        if (value < 1) {
            value = 1;
        }
        if (value > 100) {
            value = 100;
        }
        // For example, 40 becomes 0.4f and 1 becomes 0.01f.
        float brightness = (float) value / 100;
        changeBrightness(act, brightness);
    }

    /**
     * 屏幕亮度使用百分比来表示
     */
    public static int getScreenBrightness(Activity act) {
        float brightness = act.getWindow().getAttributes().screenBrightness;
        // A value of -1 means the window has no brightness override of its own, so the system
        // setting is consulted instead.
        if (brightness == -1) {
            try {
                int value = Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                // A system value above the maximum is ignored, which leaves -1, and the check
                // below then turns that into 50.
                if (value <= DBTBrightnessUtil.getBrightnessMax()) {
                    brightness = value * 1.0f / DBTBrightnessUtil.getBrightnessMax();
                }
            } catch (Exception localException) {
            }
        }
        if (brightness == -1 || brightness <= 0) {
            brightness = 0.5f;
        }
        // The cast truncates, so 0.337f is reported as 33.
        return (int) (brightness * 100);
    }

    private static void changeBrightness(Activity act, float phoneBrightness) {
        Log.d("DBTBrightnessUtil", "changeBrightness:" + phoneBrightness);
        // These bounds are checked again here because this method applies whatever float it
        // receives directly to the window.
        if (phoneBrightness < 0.01f) {
            phoneBrightness = 0.01f;
        } else if (phoneBrightness > 1) {
            phoneBrightness = 1f;
        }
        WindowManager.LayoutParams localLayoutParams = act.getWindow().getAttributes();
        localLayoutParams.screenBrightness = phoneBrightness;
        act.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Falls back to 255 when the platform resource is missing or the lookup throws.
     */
    private static int getBrightnessMax() {
        try {
            Resources resource = Resources.getSystem();
            int resId = resource.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resId != 0) {
                return resource.getInteger(resId);
            }
        } catch (Exception localException) {
        }
        return 255;
    }
}
