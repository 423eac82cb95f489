/*
 * Builds the query string for ad event reports and sends it on a background thread. getParam calls
 * setParam to refresh cached app, device and attribution fields, then joins them with the ad type,
 * platform id and ad id. reportSever signs that string with its own MD5 and sends it through
 * NetUtil. The fields live on the singleton and read appId, adsUpMoreDtl and chanl_TestAB from
 * DAUAdzManager.
 */
package com.valdarix.jh.sdk;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.valdarix.common.AdvertisingId;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.net.NetUtil;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.EncodeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DAUConstant {
	public static final double SDK_VER = 1.1;
	public static final String Reprot_Server_Domain = "==gbj5ichR3ci9WbuAXdzRWY";
	public static final String Reprot_Server_Ip = "203.0.113.10";
	public static final int Reprot_Server_Port = 7001;
	public static int ADS_TYPE_BANNER = 0;
	public static int ADS_TYPE_INTERS = 1;
	public static int ADS_TYPE_SPLASH = 2;
	public static int ADS_TYPE_NATIVE = 3;
	public static int ADS_TYPE_VIDEO = 4;
	/**
	 * setParam copies this into upVer once the full refresh runs; until then an empty upVer forces
	 * that refresh.
	 */
	public static String UP_VER = "2.4";
	static DAUConstant instance;

	public String appId;
	public String pkg;

	public String deviceId;
	public String appVer;
	public String osVer;
	public String isbroken;
	public String moreParam;
	public String upVer;
	public String chnl;

	private String afId;
	private String media;
	private String camp ;
	private String siteId;
	private String gaid;
	private String chnl_ab ;
	private String insver;
	private String dbtid;

	public static DAUConstant getInstance(){
		if(instance == null){
			synchronized (DAUConstant.class){
				if(instance == null){
					instance = new DAUConstant();
				}
			}
		}
		return instance;
	}

	/**
	 * The signature is the lowercase MD5 of param, taken before "&sign=" is appended. The host
	 * name is decoded from Reprot_Server_Domain at send time. Any exception is printed and
	 * dropped, so a failed report is not retried.
	 */
	public void reportSever(final String param){
		if(service == null){
			service = Executors.newCachedThreadPool();
		}
		service.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String sign = EncryptUtil.getMD5String(param);
					final String data = param + "&sign=" + sign.toLowerCase();
					String host = EncodeUtil.getBase64Decode(Reprot_Server_Domain);
					NetUtil.sendDataByDbtClient(data, host, Reprot_Server_Ip, Reprot_Server_Port);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void setParam() {
		// The slow-changing fields are recomputed only when upVer is empty, or when an app is
		// present and DAUAdzManager's appId is empty here or differs. So if appId changes from "a"
		// to "b", the next call rebuilds them all. The channel and attribution fields below are
		// re-read on every call.
		if(TextUtils.isEmpty(upVer) || (UserApp.curApp() != null && (TextUtils.isEmpty(appId) || !TextUtils.equals(appId, DAUAdzManager.getInstance().appId))) ){
			appId = DAUAdzManager.getInstance().appId;
			appVer =  UserApp.getVersionName(null);
			osVer = Build.VERSION.SDK_INT + "";
			pkg = UserApp.getAppPkgName(null);
			chnl_ab= UserApp.getUmengChannel();
			insver = BaseActivityHelper.getInstallVersion(UserApp.curApp());
			deviceId =  UserApp.getDeviceId(false);
			isbroken = UserApp.isRootSystem()? 1+"" : 0+"";
			// moreParam begins with "&" so getParam can splice it straight into the query; of its
			// values, only the model is URL-encoded.
			moreParam = "&aid="+UserApp.getAndroidId()+"&model="+ ClassUtil.toURLEncoded(UserApp.getMode())+"&imei="+UserApp.getIMEI()
					+"&imsi="+UserApp.getIMSI()+"&idfa=&idfv=&ouid=&mac="+ UserApp.getLocalMacAddress(UserApp.curApp());
					upVer = UP_VER;
		}
		chnl = UserApp.getAppChannel()+ DAUAdzManager.getInstance().chanl_TestAB;
		afId =   UserApp.getAppsflyerId();
		media = UserApp.getAppsflyerMedia();
		camp = UserApp.getAppsflyerCamp();
		siteId = UserApp.getAppsflyerSetid();
		gaid = AdvertisingId.getIntance(UserApp.curApp()).getGAID();
		dbtid = UserApp.getAppKey(UserApp.curApp());
	}
	
	/**
	 * setParam always runs first, so each report carries current attribution values. The extra
	 * device fields appear only when adsUpMoreDtl is exactly "1". devType is fixed at 1.
	 */
	public String getParam(final int adzType,final int adzSource ,final String adzId){
		getInstance().setParam();
		String douUpMoreParam = "";
		if(TextUtils.equals(DAUAdzManager.getInstance().adsUpMoreDtl, "1")){
			douUpMoreParam = getInstance().moreParam;
		}
		String param = "appVer=" + getInstance().appVer +
				"&adzType="+adzType+
				"&osVer="+ getInstance().osVer +
				"&platformId="+adzSource+
				"&adzId="+adzId+
				"&devType=" + 1 +
				"&appId="+getInstance().appId+
				"&pkg="+getInstance().pkg+
				"&chnl="+getInstance().chnl+
				"&deviceId="+getInstance().deviceId+
				"&isbroken="+getInstance().isbroken +
				douUpMoreParam+
				"&upVer="+getInstance().upVer+
				"&tchnl="+getInstance().chnl_ab+
				"&insver="+getInstance().insver+
				"&afId="+afId+
				"&media="+media+
				"&camp="+camp+
				"&siteId="+siteId+
				"&gaid="+gaid+
				"&dbtid="+dbtid
				;
		return param;
	}

	/**
	 * This is created when the singleton is constructed; reportSever creates a new pool only if
	 * this field is null.
	 */
	ExecutorService  service = Executors.newCachedThreadPool();




}
