/*
 * Detects particular foldable devices and one emulator from build fields, and reports whether a
 * matched foldable is in its large or small layout. isFolderScreen combines the isMateX device
 * check with the emulator check. getFolderState returns one of the two size constants for a
 * matched device, or null otherwise.
 */
package com.valdarix.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class FolderScreenUtils 
{
    public static String FOLDER_LARGE_SIZE = "FOLDER_LARGE_SIZE";//大屏
    public static String FOLDER_FOLDER_SIZE = "FOLDER_FOLDER_SIZE";//小屏
    public static String FOLDER_SIZE;//屏幕

    public static boolean isFolderScreen() 
    {
        return isMateX() || isHuaWeiSimulator();
    }
    
    public static boolean isMateX() 
    {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) 
        {
            // The manufacturer must match first, and then Build.DEVICE is compared against four
            // codes, ignoring case.
            if ("HWTAH".equalsIgnoreCase(Build.DEVICE) || "HWTAH-C".equalsIgnoreCase(Build.DEVICE) || "unknownANL".equalsIgnoreCase(Build.DEVICE)||
            		"unknownRHA".equalsIgnoreCase(Build.DEVICE)) 
            {
                return true;
            }
            return false;
        }else 
        {
            return false;
        }
    }
    
    public static boolean isMateX2() 
    {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) 
        {
            // Unlike isMateX, this check compares Build.MODEL rather than Build.DEVICE.
            if ("RLI-AN00".equalsIgnoreCase(Build.MODEL) || "RLI-N29".equalsIgnoreCase(Build.MODEL)||
            		("TAH-AN00".equalsIgnoreCase(Build.MODEL) || "TAH-N29".equalsIgnoreCase(Build.MODEL))||
            		("TAH-AN00m".equalsIgnoreCase(Build.MODEL) || "RHA-AN00m".equalsIgnoreCase(Build.MODEL))) 
            {
                return true;
            }
            return false;
        }else 
        {
            return false;
        }
    }

    public static String getFolderState(Context context) 
    {
        // Only the isMateX devices get a state, so the emulator returns null. The LARGE size class
        // maps to FOLDER_LARGE_SIZE and any other size class maps to FOLDER_FOLDER_SIZE.
        return isMateX() ? ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) ? FOLDER_LARGE_SIZE
                : FOLDER_FOLDER_SIZE : null;
    }

    private static boolean isHuaWeiSimulator() 
    {
        // Both the brand and the model must match, each ignoring case.
        return "Android".equalsIgnoreCase(Build.BRAND) && "AOSP on ARM arm64 Emulator".equalsIgnoreCase(Build.MODEL);
    }
}
