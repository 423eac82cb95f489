/*
 * Reports an install, first-launch-after-update, attribution or certification event to an ad
 * server once per device state. Progress is stored in shared preferences under a key chosen by
 * reqtype. upload first checks needUpload, which marks an untried key "2" (pending), then starts a
 * single-thread task that runs every 60 seconds. That task waits through canUpload until the
 * install or update key reads "1", then builds a query string of device and app details, encrypts
 * it and posts it. A non-negative resultCode stores "1" and shuts the timer down.
 */
package com.valdarix.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valdarix.common.net.NetUtil;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DBTUploadInstallInfo {

	 /**
	  * Static, so every instance, including the reqtype 3 and 4 ones checked in canUpload, reads
	  * the version-specific key set by the most recent constructor; it is empty until a
	  * constructor runs.
	  */
	 private static String UploadDownAndOpenKeyFromUpdate = "";
	 /**
	  * Gap between attempts of the scheduled task, 60,000 ms; the first attempt runs at once.
	  */
	 private static final long RelayUploadDownTime = 60*1000;  //60秒重试一次

	 private String TAG = "DBT-UploadInstallInfo ";
     /**
      * Holds this report's state: "0" by default (never tried), "2" (tried, not yet confirmed) or
      * "1" (server accepted); for reqtype values other than 1, 3, 4 and 5 it stays empty.
      */
     private String uploadDownAndOpenKey="";
     private String msg="";

	 private int reqtype;
	 String serverUrl = "http://adserver.example/weshare_wx/adReq.do?";
	 private Context ctx;

	public DBTUploadInstallInfo(Context context, int reqtype,String msg) {
		this.ctx = context;
		this.reqtype = reqtype;
		this.msg = msg;
		String clientver = UserApp.getVersionName(ctx);
		// Example: version name "2.1" gives "DBT_Update_UploadDownAndOpen_2.1", so each new
		// version gets its own update-report key.
		UploadDownAndOpenKeyFromUpdate= "DBT_Update_UploadDownAndOpen_" + clientver;
		if (reqtype == 1) {
			this.uploadDownAndOpenKey = "DBT_UploadDownAndOpen";
		}else if(reqtype == 3) {
			this.uploadDownAndOpenKey = "DBT_Appsflyer_UploadDownAndOpen";
			TAG += "DBT-AppsFlyerManager";
		}else if(reqtype == 4){
			this.uploadDownAndOpenKey = "DBT_Certification_UploadDownAndOpen";
			TAG += "DBT-Certification";
		}else if(reqtype == 5){
			this.uploadDownAndOpenKey = UploadDownAndOpenKeyFromUpdate;
		}		
	}

	/**
	 * Returns false when the key already reads "1", or for reqtype 1 on a foreign channel when
	 * first and current install times differ and nothing was tried yet. Otherwise it turns "0"
	 * into "2" and returns true; a "2" left by an interrupted run also returns true, so that
	 * report is resumed.
	 */
	private boolean needUpload() {
		boolean ret = false;
		String sUp = SharedPreferencesUtil.getString(ctx, uploadDownAndOpenKey, "0");
		//启动时获取首次安装时间，如果非中国市场则做以下判断，不upload首次安装量
		long firstInstallTime    = UserApp.getFirstInstallTime();
		long currentInstallTime  = UserApp.getCurrentInstallTime();
		if (UserApp.isForeignChannel(ctx) && reqtype==1 && firstInstallTime != currentInstallTime && sUp.equals("0")) {
			log("国外市场，确定不是首次安装,不执行.首次安装时间:" +firstInstallTime+",当前安装时间："+currentInstallTime); 
		} else if (sUp.equals("1")) {
			log("已经上报，不重复执行");
		} else {
			if (sUp.equals("0")) {
				SharedPreferencesUtil.setString(ctx, uploadDownAndOpenKey, "2");
			}
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Install and update reports (1 and 5) may go at once; other types wait until either of those
	 * keys reads "1", so they follow a confirmed install or update report.
	 */
	private boolean canUpload(){
		boolean ret = false;
		if(reqtype == 1 || reqtype == 5) {  //首次安装或者updateVersion更新的首次
			ret = true;
		}else {
			String sUpFirstInstall = SharedPreferencesUtil.getString(ctx, "DBT_UploadDownAndOpen", "0"); 
			String sUpUpdate = SharedPreferencesUtil.getString(ctx, UploadDownAndOpenKeyFromUpdate, "0"); 
			if("1".equals(sUpFirstInstall) || "1".equals(sUpUpdate)){
				ret = true;
			}
		}
		return ret;
	}


	/**
	 * Each call that passes needUpload starts its own scheduler, which is shut down only after a
	 * successful report, so a failing report retries every minute; extraParams is read on the
	 * scheduler thread at each attempt.
	 */
	public void upload(final HashMap<String, Object> extraParams) {
		if (needUpload()) {
			log("即将开始上报");
			final ScheduledExecutorService timer  = Executors.newScheduledThreadPool(1);
			timer.scheduleAtFixedRate( new Runnable() {
				
				@Override
				public void run() {
					if(!canUpload()){
						log("等待启动上报完成");
					}else{
						boolean success = doUploadDownAndOpen(uploadDownAndOpenKey,reqtype,msg, extraParams);
						if(success && timer != null && !timer.isShutdown()){
							timer.shutdown();
						}
					}
				}
			} , 0, RelayUploadDownTime, TimeUnit.MILLISECONDS);			
		}
	}

	/**
	 * The parameter UploadDownAndOpenKey shadows the field but receives the same value from
	 * upload; true is returned only after the server confirms and the key is set to "1".
	 */
	private boolean doUploadDownAndOpen(String UploadDownAndOpenKey,int reqtype,String msg, HashMap<String, Object> extraParams) {
		log("开始上报");
		String requestUrl = serverUrl + "srcid=" + "ABCD";
		String clientver = UserApp.getVersionName(ctx);
		String instver = BaseActivityHelper.getInstallVersion(ctx);
		String phoneInfo2 = UserApp.getPhoneInfo2();
		String adrid = UserApp.getAndroidId();
		String gaid = AdvertisingId.getIntance(UserApp.curApp()).getGAID();

		// Core values are concatenated without URL encoding; only adrid gets a "0" fallback when
		// empty.
		String params = "&reqtype=" + reqtype + "&ostype=1"
				 + "&pkgname=" + UserApp.curApp().getPackageName()
				 + "&channel=" + UserApp.getAppChannel() 
				 + "&oriChnl=" + UserApp.getUmengChannel()
				 + "&fstins=" + UserApp.getFirstInstallTime()
				 + "&devid=" + UserApp.getDeviceId(false) 
				 + "&adrid=" + (adrid.isEmpty() ? "0" : adrid) 
				 + "&os=" + Build.VERSION.SDK_INT
				 + "&gaid=" + gaid
				 + "&lang=" + UserApp.getOsLanguage(ctx) 
				 + "&zone=" + UserApp.getOsTimeZone(ctx)
				 + "&area=" + UserApp.getOsCountryCode(ctx)
				 + "&adId=" + BaseActivityHelper.getAdzConfigAppId()
			     + "&clientver=" + clientver 
			     + "&instver=" + instver  
			     +"&device="+phoneInfo2;
		// Device identifiers are added only for non-foreign channels; empty ones become "0",
		// phoneno is always empty, and isbreak is "1" on a rooted device.
		if(!UserApp.isForeignChannel(ctx)){
			String imei = UserApp.getIMEI();
			String imsi = UserApp.getIMSI();
			String devsn = UserApp.getCpuId();
			String mac = UserApp.getLocalMacAddress(null);
			String phoneno = "";
			boolean isRootSystem = UserApp.isRootSystem();
			if(TextUtils.isEmpty(imei)) imei = "0";
			if(TextUtils.isEmpty(imsi)) imsi = "0";
			if(TextUtils.isEmpty(devsn)) devsn = "0";
			if(TextUtils.isEmpty(mac)) mac = "0";
			if(TextUtils.isEmpty(phoneInfo2)){
			}

			String isRootSystemStr = "0";
			if(isRootSystem) isRootSystemStr = "1";

			params += "&imei=" + imei 
			        + "&imsi=" + imsi 
			        + "&devsn=" + devsn 
			        +"&mac=" + mac
			        +"&phoneno="+phoneno
			        +"&isbreak="+isRootSystemStr;
		}
		if(reqtype == 3) {  //appsflyer 填写托管的归因信息
			params += "&msgext=" +msg;
		}else if(reqtype == 4){
			params += "&realnameinfo=" +msg;
		}else if(reqtype == 1 || reqtype == 5) {
			// For install and update reports, empty install info is read once more after a 15 s
			// sleep on the scheduler thread; if it is still null it is appended as "null".
			String installs = UserApp.getInstallInfo();
	        if (TextUtils.isEmpty(installs)) {
                try {
                    Thread.sleep(15000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                installs = UserApp.getInstallInfo();

            }
	        // Caps the value at 300 characters; a 450-character value keeps characters 0 to 299.
	        if (installs != null && installs.length() > 300) {
	            installs = installs.substring(0, 300);
	        }
			params += "&installs=" +installs;
		}		
		
		if(extraParams != null && !extraParams.isEmpty()) {
			for(Map.Entry<String, Object> entry : extraParams.entrySet()) {
				// Values are encoded as UTF-8 but keys are not; a null value string is appended as
				// "null".
				String value = TypeUtil.ObjectToString(entry.getValue());
				try {
					if(value != null){
						value = URLEncoder.encode(value, "UTF-8");//做urlencode
					}
					params += "&" + entry.getKey() + "=" + value;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		//加密数据
		String postParams = EncryptUtil.DBT_DynamicEncrypt(params);
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ENCODE_DATA", postParams);
		log("入参:" + params);
		log("正式url：" + requestUrl);
		log("正式入参:" + postParams);
		
		try {
			String ret = NetUtil.getUrlData(requestUrl, map);
			log("回参:" + ret);
			JSONObject jsonObj = new JSONObject(ret);
			// A missing or negative resultCode, a non-JSON body or any exception returns false and
			// leaves the key at "2", so the scheduler tries again.
			if (jsonObj.has("resultCode") && jsonObj.getInt("resultCode") >= 0) {
				SharedPreferencesUtil.setString(ctx, UploadDownAndOpenKey, "1");
				log("上报成功");
				return true;
			}
		} catch (Exception e) {
			log("上报失败");
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Prefixes every message with the reqtype; TAG carries a suffix for types 3 and 4.
	 */
	private void log(String msg) {
		UserApp.LogD(TAG, "reqtype:"+reqtype+", "+msg);
	}
}
