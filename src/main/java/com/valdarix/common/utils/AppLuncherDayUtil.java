/*
 * Counts app launches per version name and per launcher day, storing each count in
 * SharedPreferences under a key built from the version or the day number. A lazily created
 * singleton keeps the latest values in memory. addeUserLauncher has to run first, because the
 * getters only return what the last call stored.
 */
package com.valdarix.common.utils;

import android.content.Context;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;

public class AppLuncherDayUtil {
	private static final String TAG = "DBT-AppLuncherDay";
	private static AppLuncherDayUtil instance = null;
	private static Object lock = new Object();
	private int userLauncherCount = 0;
	private int userLauncherCountEveryDay = 0;
	private boolean firstCountEveryDay = false;

	public static AppLuncherDayUtil getInstance()
	{
		if (instance == null) {
			synchronized (lock) 
			{
				if (instance == null) {
					instance = new AppLuncherDayUtil();
				}
			}
		}
		return instance;
	}
	
	public void addeUserLauncher(Context ctx) {
		
		String currentVer = UserApp.getVersionName(ctx);
		String launcherKey = "DBT-UpdateUserLauncherCount_" + currentVer;
		// Each version name has its own key, so the first launch after a version change starts
		// again at 1.
		userLauncherCount = SharedPreferencesUtil.getInt(ctx, launcherKey, 0);
		userLauncherCount++;
		SharedPreferencesUtil.setInt( ctx, launcherKey, userLauncherCount); 
		
		addUserLauncherEveryDay(ctx);
		UserApp.LogD(TAG, currentVer + "版本启动" + userLauncherCount + "次, 当前启动" + userLauncherCountEveryDay +"次");
	}
	
	private void addUserLauncherEveryDay(Context ctx) {
		int day = BaseActivityHelper.getLauncherDays(ctx);
		String dayLauncherKey = "DBT-UserLauncherCountEveryDay_" + day;
		
		userLauncherCountEveryDay = SharedPreferencesUtil.getInt( ctx, dayLauncherKey, 0);
		// Set when no count was stored for this day before, so the day's first launch reads true.
		firstCountEveryDay = userLauncherCountEveryDay == 0;
		userLauncherCountEveryDay++;
		SharedPreferencesUtil.setInt( ctx, dayLauncherKey, userLauncherCountEveryDay);
	
	}
	
	public boolean isFirstLuncherEveryDay() {
		return firstCountEveryDay;
	}
	
	public int getUserLauncherCount() {
		return userLauncherCount;
	}

	public int getUpdateUserLauncherCount() {
		boolean isInstallVersion = BaseActivityHelper.isInstallVersion(UserApp.curApp());
		// Returns 0 when isInstallVersion is true, whatever launch count was stored.
		if(isInstallVersion) {
			return 0;
		}
		return userLauncherCount;
	}

}
