/*
 * Acts as the SDK's process-wide hub. A lazily created singleton holds the Application, and
 * initUserApp resolves the channel, stores configured keys in SharedPreferences, maps each manager
 * interface to an implementation in DBTClient, and starts statistics, online config, pay and
 * login. A lifecycle callback registered during that call keeps a newest-first activity list and a
 * started-activity count. From these it detects foreground and background switches and forwards
 * each event to the managers. Most static helpers read package, device, locale and channel data
 * through curApp(), so they depend on initUserApp having stored the Application first. Static maps
 * also track launcher-task completion and global parameters shared across the SDK.
 */
package com.valdarix.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleySingleton;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.managers.ActivityLifecycleManager;
import com.valdarix.common.managers.CertificationManager;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTBuglyManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTLoginManager;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.DBTToutiaoManager;
import com.valdarix.common.managers.DBTUMManager;
import com.valdarix.common.managers.FCMManager;
import com.valdarix.common.managers.FacebookLoginManager;
import com.valdarix.common.managers.FireCrashManager;
import com.valdarix.common.managers.FirePerformanceManager;
import com.valdarix.common.managers.FirebaseManager;
import com.valdarix.common.managers.FireconfigManager;
import com.valdarix.common.managers.GDPRManager;
import com.valdarix.common.managers.PrivacyManager;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AppRuntimeException;
import com.valdarix.common.utils.ChannelUtil;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.common.utils.MacAddress;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@Keep
public class UserApp {
	public static final String TAG = "DBT-UserApp";
	/**
	 * Single shared instance, created on the first getInstance call and never replaced afterwards.
	 */
	private static UserApp instance = null;
	private static Object lock = new Object();
	/**
	 * Set only by initUserApp; until then curApp() returns null and every helper that falls back
	 * to it fails.
	 */
	private Application app = null;
	/**
	 * Activities that are created but not yet destroyed, newest first: onActivityCreated inserts
	 * at index 0 and onActivityDestroyed removes the entry.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Written only by the lifecycle callback, true from the moment the started-activity count
	 * drops to zero until it rises again.
	 */
	private static boolean isBackground = false;
	private boolean initSDKResult = false;
	private ExecutorService cachedThreadPool = null;
	/**
	 * Launcher task name mapped to whether it has completed, filled by registerLauncherTask and
	 * notifyComplateLauncherTask and checked by checkAllTaskComplate.
	 */
	private static Map<String, Boolean> taskMap = new HashMap<String, Boolean>();

	/**
	 * Free-form key/value store shared across the SDK; saveGParamMap can write the scalar entries
	 * to SharedPreferences.
	 */
	protected static Map<String, Object> globalParams = new HashMap<String, Object>();
    private static boolean mAllowShowInter = true;//是否允许弹广告


	/**
	 * The outer null check skips locking once the instance exists; the inner check stops two
	 * threads that both saw null from each building an instance.
	 */
	public static UserApp getInstance() {
		if (instance == null) {
			synchronized (lock.getClass()) {
				if (instance == null) {
					instance = new UserApp();
				}
			}
		}
		return instance;
	}

	public static Application curApp() {
		// Calling this forces the singleton into existence, but the result stays null until
		// initUserApp has stored the Application.
		return getInstance().app;
	}

	public void initUserApp(Context context) {
		// The cast requires the caller to pass the Application itself, not an Activity; it is
		// stored first because later steps reach it through curApp().
		app = (Application)context;
		// The channel is resolved before anything else so later steps that ask ChannelUtil for it
		// get the resolved value.
		getAppChannel();//先获取渠道号
		UserAppEnv.appContext = context;
		UserAppEnv.initStaticLibrary(context);//初始化系统库
		registerActivityLifecycleCallbacks();
		// DBTConstant must be initialised before the four getValue calls below, which copy its
		// keys into SharedPreferences for the init* helpers to read later.
		DBTConstant.init();
		setBuglyKey(app, DBTConstant.getValue("buglyKey"));
		setUmengKey(app, DBTConstant.getValue("umengKey"));
		setToutiaoName(app, DBTConstant.getValue("toutiaoName"));
		setToutiaoId(app, DBTConstant.getValue("toutiaoId"));
		//注册各个模块管理类的实现类
		DBTClient.registerManager(DBTBuglyManager.class, DBTBuglyManager.class.getName()
				+"Imp");
		DBTClient.registerManager(PrivacyManager.class, PrivacyManager.class.getName()
				+"Imp");
		DBTClient.registerManager(DBTUMManager.class, DBTUMManager.class.getName()+"Imp");
		DBTClient.registerManager(CertificationManager.class, CertificationManager.class.getName()+"Imp");
		DBTClient.registerManager(DBTPayManager.class, DBTPayManager.class.getName()+"Imp");
		DBTClient.registerManager(DBTAFManager.class, DBTAFManager.class.getName()+"Imp");
		DBTClient.registerManager(DBTToutiaoManager.class, DBTToutiaoManager.class.getName()+"Imp");

		DBTClient.registerManager(DBTLoginManager.class, DBTLoginManager.class.getName()+"Imp");
		DBTClient.registerManager(FacebookLoginManager.class, FacebookLoginManager.class.getName()+"Imp");//register FaceBook Mng
		DBTClient.registerManager(GDPRManager.class, GDPRManager.class.getName()+"Imp");//注册gdpr模块----------------
		DBTClient.registerManager(FirebaseManager.class, FirebaseManager.class.getName()+"Imp");//注册firebase模块----------------
		DBTClient.registerManager(FireconfigManager.class, FireconfigManager.class.getName()+"Imp");//注册firebaseConfig模块----------------
		DBTClient.registerManager(FireCrashManager.class, FireCrashManager.class.getName()+"Imp");//注册firebaseCrash模块----------------
		DBTClient.registerManager(FirePerformanceManager.class, FirePerformanceManager.class.getName()+"Imp");//注册FirePerformanceManager模块----------------
        DBTClient.registerManager(FCMManager.class, FCMManager.class.getName()+"Imp");//推送

        // Both traces are started only after FirePerformanceManager has been registered above.
        DBTClient.getManager(FirePerformanceManager.class).startTrace("dbt_start_total");//起始时间
        DBTClient.getManager(FirePerformanceManager.class).startTrace("dbt_appliction");//Application时长
		//初始化google adidtify
		AdvertisingId.getIntance(context).initGAID();
		//调用GDPRManager
		DBTClient.getManager(GDPRManager.class).init(app);
		//初始化后台统计流程
		ExecutorService ess = UserApp.getInstance().getThreadPool();
 		// Statistics requests go through the shared Volley queue and the SDK thread pool from
 		// getThreadPool, so their work runs off the caller's thread.
 		DBTStatisticsAgent.init(app, VolleySingleton.getInstance(app).getRequestQueue(), ess);
		 DBTOnlineConfigAgent.init(app).updateOnlineConfig();
		 //检测程序运行情况
		 BaseActivityHelper.onEventNextDayStart(context);
		// Statistics start running only after online config has been asked to update and the
		// next-day check has run.
		DBTStatisticsAgent.instance().startRun(app);
		initPay(UserApp.curApp());//充值
		initLogin(UserApp.curApp());//登录
	}

	public static void initToutiao(Context context) {
		// Reads the name and id that initUserApp stored in SharedPreferences, so calling this
		// before initUserApp passes an empty name and id 0.
		DBTClient.getManager(DBTToutiaoManager.class).initToutiao(context,
				getToutiaoName(context), getUmengChannel(), getToutiaoId(context));
	}

	public static void initBugly(Context context) {
		// The key comes from SharedPreferences, where initUserApp copied it from DBTConstant.
		DBTClient.getManager(DBTBuglyManager.class).initBugly(context, getBuglyKey(context));
	}

	public static void initUMeng(Context context) {
		// Uses the stored key and the channel resolved through ChannelUtil for the current
		// Application.
		DBTClient.getManager(DBTUMManager.class).initUM(context,
				getUmengKey(context), getUmengChannel());
	}

	public static void initPay(Application context) {
		DBTClient.getManager(DBTPayManager.class).initInApplication(context);
	}

	public static void initLogin(Application context) {
		// The context argument is not passed on; DBTLoginManager.init takes none.
		DBTClient.getManager(DBTLoginManager.class).init();
	}

	public static void initAppsFlyer(Application context) {
		DBTClient.getManager(DBTAFManager.class).init(context);
	}

	private void toutiaoOnResume(Activity activity) {
		DBTClient.getManager(DBTToutiaoManager.class).onResume(activity);
	}

	private void toutiaoOnPause(Activity activity) {
		DBTClient.getManager(DBTToutiaoManager.class).onPause(activity);
	}

	private void umengOnResume(Activity context) {
		DBTClient.getManager(DBTUMManager.class).onResume(context);
	}

	private void umengOnPause(Activity context) {
		DBTClient.getManager(DBTUMManager.class).onPause(context);
	}

	private void payOnResume(Activity context) {
		DBTClient.getManager(DBTPayManager.class).resume(context);
	}

	private void payOnPause(Activity context) {
		DBTClient.getManager(DBTPayManager.class).pause(context);
	}

	private void payOnStop(Activity context) {
		DBTClient.getManager(DBTPayManager.class).stop(context);
	}

	private void appsflyerOnResume(Activity context) {
		//appsflyer 每次启动渠道检测
		DBTClient.getManager(DBTAFManager.class).onEventNextDayStartByAppsflyer(context);
		DBTClient.getManager(DBTAFManager.class).onResume(context);
	}

	private void appsflyerOnPause(Activity context) {
		DBTClient.getManager(DBTAFManager.class).onPause(context);
	}

	public static String getAppName(Context ctx) {
		// A null context falls back to the stored Application; the same pattern recurs in most
		// helpers below.
		final Context mCtx = ctx == null ? curApp() : ctx;
		PackageManager pmager = null;
		ApplicationInfo appinfo = null;
		try {
			pmager = mCtx.getPackageManager();
			// The label is looked up for the package name returned by getAppPkgName.
			appinfo = pmager.getApplicationInfo(getAppPkgName(mCtx),
					0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		String appname = (String) pmager.getApplicationLabel(appinfo);
		return appname;
	}

	public static String getAppPkgName(Context ctx) {
		// Returns null and logs the error when the package lookup throws.
		final Context mCtx = ctx == null ? curApp() : ctx;
		String pkgname = null;
		try {
			PackageManager packageManager = mCtx.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					mCtx.getPackageName(), 0);
			pkgname = packInfo.packageName;
		} catch (final Exception e) {
			LogE(TAG, e.getMessage());
		}
		return pkgname;
	}

	/**
	 * 解析去掉后缀后的真实包名
	 */
	public static String getAppRealPkgName(Context ctx){
		// Strips a rename suffix from the package name, e.g. com.example.game.abc with suffix abc
		// gives com.example.game. after cutting, then com.example.game once the trailing dot is
		// removed.
		final Context mCtx = ctx == null ? curApp() : ctx;
		String packageName = getAppPkgName(ctx);//带后缀的包名
		String realPackName = null;
		try{
			String backName = RenameBackTransferTemplate.getInstance().getBackName(ctx);
			if (!TextUtils.isEmpty(backName)){
				DBTLogger.PublicLogD("包名存在后缀："+backName);
				// Cuts at the last occurrence of the suffix; if the suffix is absent, lastIndexOf
				// gives -1, substring throws, and the catch leaves the result null.
				realPackName = packageName.substring(0,packageName.lastIndexOf(backName));
				if (".".equals(realPackName.substring(realPackName.length()-1))) {
					realPackName = realPackName.substring(0,realPackName.length()-1);
				}
				DBTLogger.PublicLogD("去后缀后包名："+realPackName);
			}else{
				DBTLogger.PublicLogD("包名不存在后缀");
				// With no suffix configured, the installed package name is returned unchanged.
				realPackName = packageName;
			}
		}catch (final Exception e){
			LogE(TAG, e.getMessage());
		}
		return realPackName;
	}

	public static int getVersionCode(Context ctx) {
		final Context mCtx = ctx == null ? curApp() : ctx;
		// Stays 0 when the package lookup fails.
		int appVersionCode = 0;
		try {
			PackageInfo packageInfo = mCtx.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(mCtx.getPackageName(), 0);
			appVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogE(TAG, e.getMessage());
		}

		return appVersionCode;
	}

	public static String getVersionName(Context ctx) {
		final Context mCtx = ctx == null ? curApp() : ctx;
		// Stays an empty string when the lookup fails.
		String appVersionName = "";
		try {
			PackageInfo packageInfo = mCtx.getPackageManager().getPackageInfo(
					mCtx.getPackageName(), 0);
			appVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogE(TAG, e.getMessage());
		}

		return appVersionName;
	}

	public static String getInstallInfo() {
		// Builds a comma-separated list of non-system packages other than this app, e.g.
		// com.a.x,com.b.y; empty when there are none.
		String installs = "";
		PackageInfo packageInfo = null;
		try {
			List<PackageInfo> packageInfos = curApp().getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packageInfos.size(); i++) {
				packageInfo = packageInfos.get(i);
				// 过滤系统应用
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					// 过滤自身
					String myPkgName = curApp().getPackageName();
					if (!myPkgName.equals(packageInfo.packageName)) {
						// Only the first name goes in without a leading comma, so the list has no
						// leading separator.
						if (installs.isEmpty())
							installs = packageInfo.packageName;
						else
							installs += "," + packageInfo.packageName;
					}
				}
			}
			return installs;
		} catch (Exception e) {
			LogD(TAG, "===============获取应用包信息失败");
		}
		// If an exception interrupts the loop, the names gathered so far are returned.
		return installs;
	}

	public static long getFirstInstallTime() {
		// Milliseconds since the epoch from PackageInfo, or 0 if the lookup fails.
		long firstInstallTime = 0;
		try {
			PackageManager packageManager = curApp().getPackageManager();// context

		PackageInfo packageInfo = packageManager.getPackageInfo(
					curApp().getPackageName(), 0);
			firstInstallTime = packageInfo.firstInstallTime;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return firstInstallTime;
	}

	public static long getCurrentInstallTime() {
		long currentInstallTime = 0;
		try {
			PackageManager packageManager = curApp().getPackageManager();// context

		PackageInfo packageInfo = packageManager.getPackageInfo(
					curApp().getPackageName(), 0);

			// lastUpdateTime equals firstInstallTime until the app is updated, and then holds the
			// time of the latest install.
			currentInstallTime = packageInfo.lastUpdateTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentInstallTime;
	}

	/**
	 * 判断渠道是否是海外
	 */
	public static boolean isForeignChannel(Context ctx) {
		// The context argument is ignored; the result is true only when the resolved channel
		// equals one of three DBTChannel constants.
		String channel = getUmengChannel();
		return DBTChannel.GOOGLE.equals(channel)
				|| DBTChannel.SAMSUNG.equals(channel)
				|| DBTChannel.AMAZON.equals(channel);
	}

	/**
	 * 获取imei号
	 */
	public static String getIMEI() {
		// Any exception, including a missing phone permission, is logged and an empty string is
		// returned; the platform call itself may also return null.
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) curApp()
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			LogD(TAG, "Gets this device IMEI exception");
		}
		return imei;
	}

	/**
	 * 获取imsi号
	 */
	public static String getIMSI() {
		String imsi = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) curApp()
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			LogD(TAG, "Gets this device IMSI exception");
		}
		return imsi;
	}

	public static String getAndroidId() {
		// Empty when the read throws; otherwise the platform value is returned as is.
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(curApp()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			LogD(TAG, "Gets this device AndroidId exception");
		}
		return androidId;
	}

	public static String getCpuId() {
		String id = "";
		try {
			// Build.SERIAL is read directly, and the literal unknown is normalised to an empty
			// string so callers test only for emptiness.
			id = Build.SERIAL;
			if (id.equalsIgnoreCase("unknown")) {
				id = "";
			}
		} catch (Exception e) {
			LogD(TAG, "Gets this device CpuId exception");
		}
		return id;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getCpuAbi() {
		try {
			String abis = "";
			// Before Lollipop, the primary and secondary ABIs are joined when the secondary
			// exists, e.g. armeabi-v7a,armeabi.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				abis = !TextUtils.isEmpty(Build.CPU_ABI2) ? Build.CPU_ABI
						+ "," + Build.CPU_ABI2 : Build.CPU_ABI;
			} else {
				// From Lollipop on, the 64-bit list is used whenever the array is non-null, and
				// the 32-bit list only when it is null; elements are comma-joined.
				if (Build.SUPPORTED_64_BIT_ABIS != null) {
					for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
						if (i == 0)
							abis = Build.SUPPORTED_64_BIT_ABIS[i];
						else
							abis += "," + Build.SUPPORTED_64_BIT_ABIS[i];
					}
				} else if (Build.SUPPORTED_32_BIT_ABIS != null) {
					for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
						if (i == 0)
							abis = Build.SUPPORTED_32_BIT_ABIS[i];
						else
							abis += "," + Build.SUPPORTED_32_BIT_ABIS[i];
					}
				}
			}
			return abis;
		} catch (Exception e) {
			LogD(TAG, "Gets this device CpuAbi exception");
		}
		return "";
	}

	/**
	 * In-memory cache of the device id, filled on the first successful getDeviceId call.
	 */
	public static String g_dbt_devceid = null;

	/**
	 * create device identification.
	 *
	 * @return device ID, a UUID.
	 */
	public static String getDeviceId(boolean checkDev) {
		// Looks up in three tiers: the static cache, then the value persisted in
		// SharedPreferences, then a new id derived from device identifiers, which is cached and
		// persisted.
		String devid = g_dbt_devceid;

		if (TextUtils.isEmpty(devid)) {
			devid = SharedPreferencesUtil.getString(curApp(), DEVICEID, "");
			if (!TextUtils.isEmpty(devid)) {
				g_dbt_devceid = devid;
			} else {
				String androidId = getAndroidId();

				try {
					// With checkDev set and no ANDROID_ID, the throw is caught just below, so
					// devid stays empty and the block after the catch handles it.
					if (((androidId == null) || (androidId
							.length() == 0)) && (checkDev)) {
						throw new AppRuntimeException("错误：不支持的设备");
					}

					//该androidId为多台设备共用的值，改用IMEI生成
					if ("9774d56d682e549c".equals(androidId)) {
						TelephonyManager tm;
						tm = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
						String imei = tm.getDeviceId();
						if ((imei != null) && (imei.length() > 0) && (!"0".equals(imei)) && !imei.startsWith("000")) {
							// nameUUIDFromBytes is deterministic, so the same IMEI or ANDROID_ID
							// always yields the same id even after the stored value is cleared.
							devid = UUID.nameUUIDFromBytes(imei.getBytes("UTF-8")).toString();
						} else {
							devid = UUID.randomUUID().toString();
						}
					}else{
						devid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only when derivation failed: checkDev shows the error toast and leaves the id
				// empty, otherwise a random UUID is used.
				if (TextUtils.isEmpty(devid)) {
					if (checkDev) {
						showToast(curApp(), "错误：不支持的设备");
					} else {
						devid = UUID.randomUUID().toString();
					}
				}
				g_dbt_devceid = devid;
				// The resulting id, empty or not, is persisted so later calls skip derivation
				// while the stored value is non-empty.
				SharedPreferencesUtil.setString(curApp(), DEVICEID, devid);
			}
		}

		return devid;
	}

	public static String getMode() {
		// Four Build fields joined by commas: manufacturer, product, brand, model.
		return Build.MANUFACTURER + "," + Build.PRODUCT
				+ "," + Build.BRAND + "," + Build.MODEL;
	}

	/**
	 * SDK版本号,系统版本号
	 */
	public static String getOsVersion() {
		// API level then release string, e.g. 28,9.
		return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
	}

	public static String getLocalMacAddress(Context ctx) {
		String macAddress = "";
		Context pCtx = ctx;
		if (pCtx == null) {
			pCtx = curApp();
		}
		// Stays empty when no context is available, i.e. before initUserApp with a null argument.
		if(pCtx != null) {
			LogD(TAG, "test, doInitAppInMainProcess getLocalMacAddress end");
			macAddress = MacAddress.getMac(pCtx);// 获取设备的mac地址
		}
		return macAddress;
	}

	/**
	 * 取得手机号码
	 */
	public static String getPhoneNo() {
		// Always returns an empty string; getPhoneInfo puts this value into its PhoneNo field.
		return "";
	}

	/**
	 * 取得操作SIM卡的序列号(ICCID)
	 */
	public static String getICCID() {
		String res = "";
		try {
			TelephonyManager manager = (TelephonyManager) curApp()
					.getSystemService(Context.TELEPHONY_SERVICE);
			res = manager.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A serial longer than 20 characters is cut to its first 20; a null result is returned as
		// null.
		if (res != null && res.length() > 20) {
			res = res.substring(0, 20);
		}
		return res;
	}

	public static boolean isRootSystem() {
		boolean result = false;
		// For the one channel constant tested here, the check is skipped and false is returned at
		// once.
		String channel = getUmengChannel();
		if (DBTChannel.OPPO.equals(channel)) {
			return result;
		}
		try {
			// The device counts as rooted as soon as a file named su exists in any of these five
			// directories.
			final String[] kSuSearchPaths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/",
					"/vendor/bin/"};
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				File file = new File(kSuSearchPaths[i] + "su");
				if (file != null && file.exists()) {
					result = true;
					break;
				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getPhoneInfo(Context ctx) {
		String PhoneNo = getPhoneNo();
		String SP = "";
		String IMSI = getIMSI();
		// The carrier label depends on the IMSI prefix: 46000 and 46002 share one label, 46001 and
		// 46003 each have their own, and any other prefix leaves it empty.
		if (!TextUtils.isEmpty(IMSI)) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				SP = "China Mobile";

			} else if (IMSI.startsWith("46001")) {
				SP = "China Unicom";
			} else if (IMSI.startsWith("46003")) {
				SP = "China Telecom";
			}
		}
		String androidId = getAndroidId();
		String cpu_abi = getCpuAbi();
		// Locale.ENGLISH keeps the formatting independent of the device language; every value,
		// including the integer SDK level, goes through %s.
		String phone_info = String
				.format(Locale.ENGLISH,
						"ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s",
						androidId, Build.MANUFACTURER, Build.BRAND,
						Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY,
						Build.HARDWARE, cpu_abi, Build.DEVICE, Build.FINGERPRINT,
						Build.BOOTLOADER, Build.HOST, Build.getRadioVersion(),
						Build.TAGS, Build.TIME, Build.TYPE, Build.USER,
						Build.VERSION.SDK_INT, Build.VERSION.RELEASE,
						Build.VERSION.INCREMENTAL, PhoneNo, IMSI, SP);
		return phone_info;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getPhoneInfo2() {
		String SP = "";
		String IMSI = getIMSI();
		if (!TextUtils.isEmpty(IMSI)) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				SP = "China Mobile";

			} else if (IMSI.startsWith("46001")) {
				SP = "China Unicom";
			} else if (IMSI.startsWith("46003")) {
				SP = "China Telecom";
			}
		}
		String cpu_abi = getCpuAbi();
		// Unlike getPhoneInfo, this omits ANDROID_ID, phone number and IMSI, formats SDK with %d,
		// and appends the language and a tablet flag.
		String phone_info = String
				.format(Locale.ENGLISH,
						"MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s,TABLET:%b",
						Build.MANUFACTURER, Build.BRAND,
						Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY,
						Build.HARDWARE, cpu_abi, Build.DEVICE, Build.FINGERPRINT,
						Build.BOOTLOADER, Build.HOST, Build.getRadioVersion(),
						Build.TAGS, Build.TIME, Build.TYPE, Build.USER,
						Build.VERSION.SDK_INT, Build.VERSION.RELEASE,
						Build.VERSION.INCREMENTAL, SP, getOsLanguage(null), isTabletDevice(curApp()));
		return phone_info;
	}

	public static String getOsLanguage(Context ctx) {
		Locale locale = null;
		// The context is unused; from Android N the first entry of the default LocaleList is used,
		// e.g. en_US.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = LocaleList.getDefault().get(0);
		} else {
			locale = java.util.Locale.getDefault();
		}
		return locale.toString();
	}

	public static String getAppKeyFromManifest(Context ctx) {
		String appKey = "";
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			// When the manifest has no meta-data at all, metaData is null, the get throws, and the
			// catch returns an empty string.
			appKey = TypeUtil.ObjectToString(appInfo.metaData.get(APPKEY));
		} catch (Exception e) {
			LogE(TAG, "AndroidManifest没有配置" + APPKEY);
		}
		return appKey;
	}

	/**
	 * SharedPreferences keys for values copied in by initUserApp or written by the setters and
	 * flags below.
	 */
	private static final String BUGLYKEY = "DBT_BUGLYKEY";
	private static final String UMENGKEY = "DBT_UMENGKEY";
	private static final String TOUTIAOID = "DBT_TOUTIAOID";
	private static final String TOUTIAONAME = "DBT_TOUTIAONAME";
	private static final String TOUTIAOREGISTER = "DBT_TOUTIAOREGISTER";
	private static final String DEVICEID = "DBT_DEVICEID";
	private static final String APPKEY = "DBT_APPKEY";

	private static int getToutiaoId(Context ctx) {
		int appKey = 0;
		try {
			// 0 when no id has been stored or the read throws.
			appKey = SharedPreferencesUtil.getInt(ctx, TOUTIAOID, 0);
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}

		return appKey;
	}

	private static boolean getToutiaoRegister(Context ctx) {
		boolean res = false;
		try {
			// False until toutiaoRegister has recorded that registration was sent.
			res = SharedPreferencesUtil.getBoolean(ctx, TOUTIAOREGISTER, false);
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}

		return res;
	}

	private static String getToutiaoName(Context ctx) {
		String appKey = "";
		try {
			appKey = SharedPreferencesUtil.getString(ctx, TOUTIAONAME, "");
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}

		return appKey;
	}

	public static String getAppKey(Context ctx) {
		String appKey = "";
		try {
			appKey = SharedPreferencesUtil.getString(ctx, APPKEY, "");
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}

		return appKey;
	}

	public static String getBuglyKey(Context ctx) {
		String buglyKey = "";
		try {
			buglyKey = SharedPreferencesUtil.getString(ctx, BUGLYKEY, "");
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}

		return buglyKey;
	}

	public static String getUmengKey(Context ctx) {
		String umengKey = "";
		try {
			umengKey = SharedPreferencesUtil.getString(ctx, UMENGKEY,
					"");
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}

		return umengKey;
	}

	private static void setToutiaoId(Context ctx, String toutiaoId) {
		try {
			// A null or non-numeric id makes Integer.valueOf throw; the error is logged and the
			// stored value is left unchanged.
			SharedPreferencesUtil.setInt(ctx, TOUTIAOID,
					Integer.valueOf(toutiaoId));
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}
	}

	private static void setToutiaoName(Context ctx, String toutiaoName) {
		try {
			SharedPreferencesUtil.setString(ctx, TOUTIAONAME, toutiaoName);
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}
	}

	public static void toutiaoRegister(Context context) {
		// The persisted flag makes registration happen once per install; later calls find it set
		// and do nothing.
		if (!getToutiaoRegister(context)) {
			DBTClient.getManager(DBTToutiaoManager.class).setRegister("DBT", true);
			setToutiaoRegister(context, true);
		}
	}

	private static void setToutiaoRegister(Context ctx, boolean toutiaoRegister) {
		try {
			SharedPreferencesUtil.setBoolean(ctx, TOUTIAOREGISTER,
					toutiaoRegister);
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}
	}

	public static void setAppKey(Context ctx,String appKey){
		try {
			SharedPreferencesUtil.setString(ctx, APPKEY,
					appKey);
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}
	}

	public static boolean checkAppKey(Context ctx,String appKey){
		try {
			String realPackName = getAppRealPkgName(ctx);//去掉后缀的包名
			//生成检验码
			String realAppKey = EncryptUtil.getMD5String(realPackName).toLowerCase();
			DBTLogger.PublicLogD("realAppkey:"+realAppKey);
			// Keeps the last 32 characters, so the comparison is against the final 32 lowercase
			// hex digits.
			realAppKey = realAppKey.substring(realAppKey.length()-32,realAppKey.length());

			// The comparison is exact and case-sensitive; a null appKey throws, the catch handles
			// it, and the method returns false.
			if (appKey.equals(realAppKey)){
				return true;
			}else {
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public static void setBuglyKey(Context ctx, String buglyKey) {
		try {
			SharedPreferencesUtil.setString(ctx, BUGLYKEY, buglyKey);
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}
	}

	public static void setUmengKey(Context ctx, String umengKey) {
		try {
			SharedPreferencesUtil.setString(ctx, UMENGKEY, umengKey);
		} catch (Exception e) {
			LogE(TAG, e.getMessage());
		}
	}

	/**
	 * The single-argument overloads log under this class's TAG.
	 */
	public static void LogD(final String msg) {
		DBTLogger.LogD(TAG, msg);
	}

	public static void LogD(final String flag, final String msg) {
		DBTLogger.LogD(flag, msg);
	}

	public static void LogE(final String msg) {
		DBTLogger.LogE(TAG, msg);
	}

	public static void LogE(final String flag, final String msg) {
		DBTLogger.LogE(flag, msg);
	}

	public static void showToast(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * A null context falls back to the Application; the toast is silently skipped if that is also
	 * null.
	 */
	public static void showToast(Context context, String message, int duration) {
		Context pCtx = context;
		if (pCtx == null) {
			pCtx = curApp();
		}
		if (pCtx != null) {
			Toast toast = Toast.makeText(pCtx, message,
					duration);
			toast.show();
		}

	}

	public static boolean isBackground() {
		return isBackground;
	}

	/**
	 * Returns the most recently created activity that has not been destroyed, which may differ
	 * from the one currently resumed.
	 */
	public static Activity getTopAct() {
		if (activities == null || activities.isEmpty()) {
			return null;
		}

		return activities.get(0);
	}

	public static List<Activity> getActivitiesList() {
		// Returns the live list itself, so callers see later lifecycle changes and any change they
		// make affects getTopAct.
		return activities;
	}

	/**
	 * Number of activities started and not yet stopped; the moves from 0 to 1 and from 1 to 0 mark
	 * foreground and background.
	 */
	private int count;

	/**
	 * 注册Activity生命周期接口，监听应用前后台切换路由事件
	 */
	private void registerActivityLifecycleCallbacks() {
		// Registered on the Application, so every activity in the process reports through these
		// callbacks, in platform order.
		curApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity,
										  Bundle savedInstanceState) {
				UserApp.LogD(TAG, activity.getClass().getName()
						+ ", onActivityCreated");
				if (activities != null) {
					// Inserting at index 0 keeps the newest activity first, which getTopAct relies
					// on.
					activities.add(0, activity);
				}

				DBTClient.getManager(ActivityLifecycleManager.class).onActivityCreated();

				//延时消息的实现
				Bundle bundle = UserApp.getTopAct().getIntent().getExtras();
				if (DBTClient.getManager(FCMManager.class).isValidFCMBundle(bundle)){
					//走入一个消息提示的流程
					DBTClient.getManager(FCMManager.class).receiveMessageFromBundle(bundle);
				}

			}

			@Override
			public void onActivityStarted(Activity activity) {
				UserApp.LogD(TAG, activity.getClass().getName()
						+ ", onActivityStarted");
				// Only the first started activity, after a background period or at launch,
				// triggers the next-day check and marks the app as foreground.
				if (count == 0) {
					BaseActivityHelper.onEventNextDayStart(curApp());
					LogD(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
					DBTOnlineTimeAgent.instance().inReFront();
					isBackground = false;
				}
				count++;

				DBTClient.getManager(ActivityLifecycleManager.class).onActivityStarted();
			}

			@Override
			public void onActivityResumed(Activity activity) {
				UserApp.LogD(TAG, activity.getClass().getName()
						+ ", onActivityResumed");
				// Each analytics, pay and attribution manager gets onResume for every activity in
				// turn.
				umengOnResume(activity);
				toutiaoOnResume(activity);
				payOnResume(activity);
				appsflyerOnResume(activity);
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityResumed();

				//延时消息的实现
				Bundle bundle = UserApp.getTopAct().getIntent().getExtras();
				if (DBTClient.getManager(FCMManager.class).isValidFCMBundle(bundle)){
					//走入一个消息提示的流程
					DBTClient.getManager(FCMManager.class).receiveMessageFromBundle(bundle);
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				UserApp.LogD(TAG, activity.getClass().getName()
						+ ", onActivityPaused");
				umengOnPause(activity);
				toutiaoOnPause(activity);
				payOnPause(activity);
				appsflyerOnPause(activity);
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityPaused();
			}

			@Override
			public void onActivityStopped(Activity activity) {
				UserApp.LogD(TAG, activity.getClass().getName()
						+ ", onActivityStopped");
				// Decremented before the test, so the stop of the last visible activity brings the
				// count to 0 and marks the app as background.
				count--;
				if (count == 0) {
					LogD(TAG, ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
					isBackground = true;
					// Pending statistics tasks run at once when the app goes to the background.
					DBTStatisticsAgent.instance().exeTaskNow();
					DBTOnlineTimeAgent.instance().inBackground();
				}
				// payOnStop runs for every stopped activity, not only when the app goes to the
				// background.
				payOnStop(activity);
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityStopped();
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,
													Bundle outState) {
				UserApp.LogD(TAG, activity.getClass().getName()
						+ ", onActivitySaveInstanceState");
				DBTClient.getManager(ActivityLifecycleManager.class).onActivitySaveInstanceState();
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				UserApp.LogD(TAG, activity.getClass().getName()
						+ ", onActivityDestroyed");
				if (activities != null) {
					// Removes the destroyed activity so getTopAct no longer returns it.
					activities.remove(activity);
				}
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityDestroyed();
			}

		});
	}

	public ExecutorService getThreadPool() {
		// Created lazily on the first call and reused afterwards; a cached pool grows threads on
		// demand and reuses idle ones.
		if (cachedThreadPool == null) {
			ThreadFactory threadFactory = new DBTThreadFactory("dbt-sdk");
			cachedThreadPool = Executors.newCachedThreadPool(threadFactory);
		}
		return cachedThreadPool;
	}

	public boolean isInitSDKResult() {
		return initSDKResult;

	}

	public void setInitSDKResult(boolean initSDKResult) {
		this.initSDKResult = initSDKResult;

	}

	/***
	 * 送审模式开关,用于控制广告显示，0为正常状态
	 */
	public static int getDesignMode(Context ctx) {
		// Starts at mode 0, the normal state; the branch below reads the online config value
		// inreview, with 1 as the fallback.
		Context pCtx = ctx;
		if (pCtx == null) {
			pCtx = curApp();
		}
		int mode = 0;
		boolean needShenhe = false;

		if (needShenhe) {
			mode = TypeUtil
					.ObjectToIntDef(
							BaseActivityHelper.getOnlineConfigParams(pCtx, "inreview"),
							1);
		}
		return mode;
	}


	public static String getAppsflyerId() {
		// Each of these getters reads a value stored in SharedPreferences under a fixed key and
		// returns an empty string when it is missing.
		return SharedPreferencesUtil.getString(curApp(),"APPSFLY_ID","");
	}

	public static String getAppsflyerMedia() {
		return SharedPreferencesUtil.getString(curApp(),"AF_MEDIA_SOURCE","");
	}

	public static String getAppsflyerCamp() {
		return SharedPreferencesUtil.getString(curApp(),"AF_CAMPAIGN","");
	}

	public static String getAppsflyerSetid() {
		return SharedPreferencesUtil.getString(curApp(),"AF_SITE_ID","");
	}

	public static boolean checkInstallPkg(Context ctx, String pkgname) {
		Context pCtx = ctx;
		if (pCtx == null) {
			pCtx = curApp();
		}
		boolean bInstalled = false;
		// Installed means getPackageInfo succeeds; NameNotFoundException leaves the result false.
		PackageManager packageManager = pCtx.getPackageManager();
		try {
			packageManager.getPackageInfo(pkgname, 0);
			bInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bInstalled;
	}

	public static String getUmengChannel(Context ctx) {
		// Both overloads delegate to ChannelUtil; the no-argument form uses the stored
		// Application.
		return ChannelUtil.instance().getUmengChannel(ctx);
	}

	public static String getUmengChannel() {
		return ChannelUtil.instance().getUmengChannel(curApp());
	}

	public static String getAppChannel() {
		return ChannelUtil.instance().getAppChannel();
	}

	public static int getAdChannelId() {
		return ChannelUtil.instance().getAdChannelId();
	}

	public static boolean doOpenApp(String pkgName) {
		PackageManager pm = curApp().getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package shows the string resource named no_app, looked up by name through
			// CtUrlHelper, and returns false.
			showToast(curApp(), curApp().getString(CtUrlHelper.getIdByName("string", "no_app")));
			e.printStackTrace();
			return false;
		}
		try{
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
	
			// The first launcher activity of the package is used; an empty result makes next()
			// throw, and the catch below then returns false.
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				String packageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
				// Application context, not from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
	
				ComponentName cn = new ComponentName(packageName, className);
	
				intent.setComponent(cn);
				curApp().startActivity(intent);
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public static void showMessage(Context ctx, String title, String message) {

		// The dialog needs a context that can show windows, normally an Activity; the single OK
		// button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public static void onEventRevenue(Float amount,String contentType,String contentId,String currency){
		// The float amount goes unchanged to DBTAFManager; only the second call below gets the
		// rounded integer.
		DBTClient.getManager(DBTAFManager.class).onEventRevenue(curApp(),amount,
				contentType,contentId,currency);

		//头条购买事件使用整型价格，此处对价格进行取整
		int amountInt = amount -(amount.intValue()) >= 0.5 || amount<1 ? amount.intValue()+1:amount.intValue();


		// contentType is passed twice, and the quantity is fixed at 1.
		DBTClient.getManager(DBTToutiaoManager.class).setPurchase(contentType,contentType,contentId,1,
				"",currency,true,amountInt);
	}

	/**
	 * The context is unused; the result is the default time zone's short name without daylight
	 * time.
	 */
	public static String getOsTimeZone(Context ctx) {
		//获取TimeZone实例
		TimeZone tz = TimeZone.getDefault();
		//显示时区的简短名称
		String strTz = tz.getDisplayName(false, TimeZone.SHORT);
		return strTz;
	}

	/**
	 * 获得用户所在国家(或所在地区)的ISO 3166-1 alpha-2 标准编码(小写)。
	 * 需要注意的是，这些方法是用来获取用户注册的，如果用户漫游到不同的国家和地区，这些方法得到的结果并不可靠
	 *
	 * @param context
	 * @return 国家编码
	 */
	public static String getOsCountryCode(Context context)
	{
		String countryCode=null;

		// Order of sources: SIM country, then the CDMA home MCC or the network country, then the
		// configured locale, and finally us; each is accepted only if it has exactly two
		// characters.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 获得网络运营商所在国家（国家码）
		if (tm != null)
		{
			//先取SIM卡国家码，取不到再取网络国家码
			countryCode=tm.getSimCountryIso();
			if (countryCode != null && countryCode.length() == 2){
				// Results are lowercased, so an upper-case code such as the one getCDMACountryIso
				// returns comes back as e.g. cn.
				return countryCode.toLowerCase();
			}

			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA){
				countryCode= getCDMACountryIso();
			}else {
				countryCode= tm.getNetworkCountryIso();
			}

			if (countryCode != null && countryCode.length() == 2){
				return countryCode.toLowerCase();
			}
		}

		//系统环境 国家码
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
		}
		else
		{
			countryCode = context.getResources().getConfiguration().locale.getCountry();
		}
		if (countryCode != null && countryCode.length() == 2){
			return countryCode.toLowerCase();
		}

		//返回默认 美国
		return "us";
	}



	@SuppressLint("PrivateApi")
	private static String getCDMACountryIso() {
		try {
			// SystemProperties is reached by reflection; get is static, so the first argument to
			// invoke is ignored.
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get",String.class);
			String MCC = (String) (get.invoke(systemProperties,"ro.cdma.home.operator.numeric"));
			// The first three digits of the property are the mobile country code; e.g. a value
			// starting with 460 maps to CN below.
			int mcc = Integer.parseInt(MCC.substring(0,3));
			switch (mcc){
				case 310:
					return "US";
				case 311:
					return "US";
				case 312:
					return "US";
				case 316:
					return "US";
				case 330:
					return "PR";
				case 255:
					return "UA";
				case 450:
					return "KR";
				case 455:
					return "MO";
				case 414:
					return "MM";
				case 262:
					return "DE";
				case 232:
					return "AT";
				case 247:
					return "LV";
				case 634:
					return "SD";
				case 283:
					return "AM";
				case 434:
					return "UZ";
				case 204:
					return "NL";
				case 460:
					return "CN";
				case 619:
					return "SL";
			}
			// An MCC missing from the table gives null, and so does any failure, such as an absent
			// or short property, which the catches below turn into null.
			return null;
		} catch (ClassNotFoundException ignored) {
		} catch (NoSuchMethodException ignored) {
		} catch (IllegalAccessException ignored) {
		} catch (InvocationTargetException ignored) {
		} catch (NullPointerException ignored) {
		} catch (Exception ex){}
		return null;
	}

	/**
	 * 检测是否全部初始化(启动)任务完成(这里主要是LauncherTask)
	 * @return true:全部启动完成,false:等待其他初始化(启动)任务
	 */
	public static boolean checkAllTaskComplate() {
		// An empty map counts as complete; otherwise the loop returns true only if every value is
		// non-null and true.
		if(taskMap.size() == 0) {
			LogD(TAG, "没有注册启动任务");
			return true;
		} else {
			Iterator taskIterator = taskMap.entrySet().iterator();
			Map.Entry entry;
			do {
				if(!taskIterator.hasNext()) {
					return true;
				}

				entry = (Map.Entry)taskIterator.next();
			} while(entry.getValue() != null && ((Boolean)entry.getValue()).booleanValue());

			// The loop exits on the first unfinished entry, whose key is logged before false is
			// returned.
			if(entry.getKey() != null) {
				LogD(TAG, "启动任务未完成(taskName:" + entry.getKey() + ")");
			}

			return false;
		}
	}

	/**
	 *
	 * @param taskName 任务名称
	 * @param onceLauncher 是否每次启动任务
	 */
	public static void registerLauncherTask(String taskName, boolean onceLauncher) {
		// With onceLauncher true, the task starts as incomplete on every launch; with false,
		// completion persisted under dbt_launcher_task_ plus the name is restored, so a task
		// finished once stays finished.
		boolean isComplate = false;
		if(!onceLauncher) {
			isComplate = SharedPreferencesUtil.getBoolean(curApp(), "dbt_launcher_task_" + taskName, false);
		}

		// Registering a name again overwrites its previous state.
		taskMap.put(taskName, Boolean.valueOf(isComplate));
		LogD(TAG, "注册启动任务(任务名称:" + taskName + ",是否每次启动任务:" + onceLauncher + ",是否完成:" + isComplate + ")");
	}

	public static void notifyComplateLauncherTask(String taskName, boolean onceLauncher) {
		// Acts only if the task is unknown or still incomplete, so a second notify for a finished
		// task does nothing, not even the persist.
		if(!taskMap.containsKey(taskName) || !taskMap.get(taskName).booleanValue()) {
			taskMap.put(taskName, Boolean.valueOf(true));
			// Completion is persisted only for tasks registered with onceLauncher false, matching
			// the restore in registerLauncherTask.
			if(!onceLauncher) {
				SharedPreferencesUtil.setBoolean(curApp(), "dbt_launcher_task_" + taskName, true);
			}

			LogD(TAG, "启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + onceLauncher + ")");
		}

	}

	//屏幕尺寸为large及以上时认为是平板
	public static boolean isTabletDevice(Context ctx){
		// Masks out the size bits of screenLayout, so both large and xlarge screens count as
		// tablets.
		return (ctx.getResources().getConfiguration().screenLayout & Configuration
				.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void initGlobalParams() {
		// Empties the shared map; nothing saved by saveGParamMap is removed.
		globalParams.clear();
	}

	public static String getGParamValue(String name)
	{
		return TypeUtil.ObjectToString(getGParamObject(name));
	}

	public static Object getGParamObject(String name) {
		return globalParams.get(name);
	}
	public static void removeGParam(String name)
	{
		globalParams.remove(name);
	}
	public static void setGParamValue(String name,Object val)
	{
		globalParams.put(name, val);
	}

	public static Map<String, Object> getGParamMap() {
		return globalParams;
	}

	public static void saveGParamMap() {
		// Only String, Character, StringBuffer and Number values are written, each as a string;
		// other types are skipped, and keys already saved are never deleted.
		SharedPreferences gparam_sp = curApp().getSharedPreferences("GPARAM_DATA", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = gparam_sp.edit();
		Set<String> keyset = globalParams.keySet();
		for(String k : keyset) {
			Object o = globalParams.get(k);
			if((o instanceof String) || (o instanceof Character) || (o instanceof StringBuffer) || (o instanceof Number)) {
				String v = TypeUtil.ObjectToString(o);
				if(v == null) {
					v = "";
				}

				ed.putString(k, v);
			}
		}

		// commit writes synchronously on the calling thread, unlike apply.
		ed.commit();
	}
	public static boolean isAllowShowInter() {
		return mAllowShowInter;
	}

	/*
	 * brief : 设置是否允许弹广告
 	 */
	public static void setAllowShowInter(boolean allowShowInter) {
		UserApp.mAllowShowInter = allowShowInter;
	}
}
