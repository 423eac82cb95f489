/*
 * Requests and shows a video interstitial through the api InsertView. startRequestAd resets state,
 * parses "appid,pid" from adIdVals and looks up the api id. It then creates the InsertView once on
 * the UI thread and loads it, returning true before the result arrives. mDBTDelegate reports
 * success, failure, display, click and close to the base adapter, and startShowAd attaches the
 * view full-screen to the activity and shows it. isLoaded asks the view itself, while the isloaded
 * field only gates the close notification.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.view.InsertView;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class DBTApiVideoIntersAdapter extends DAUVideoIntersAdapter {

	public static final int ADPLAT_ID = 0;
	public static final boolean IS_DBT_API = true;
	public static final boolean IS_VIDEO_INTERS= true;

	private String TAG = "DBTApi Video Inters";
	/**
	 * Set on load success and cleared when a request starts or in onFinishClearCache; a close
	 * callback is forwarded only while it is true.
	 */
	private boolean isloaded = false; 
	private InsertView insertView;
	/**
	 * Request start time in milliseconds, used to log how long a successful load took.
	 */
	private long time;

	public DBTApiVideoIntersAdapter(Context context, DAUInterstitialConfig config,
			DAUAdPlatDistribConfig platConfig, DAUInterstitialCoreListener listener) {
		super(context, config, platConfig, listener);
	}

	@Override
	public boolean startRequestAd() {
		TAG = adPlatConfig.platId + "---DBTApi Video Inters---";
		log("广告开始");
		time = System.currentTimeMillis();
		isloaded = false;

		String[] adidVals = adPlatConfig.adIdVals.split(",");

		// 测试流量使用固定的ID
		if (521 == adPlatConfig.platId) {
			adidVals = new String[] { "1", "1" };
		}

		// Platform 523 is never requested here; the method returns false after the test-id
		// override above.
		if (523 == adPlatConfig.platId) {
			return false;
		}

		if (adidVals.length >= 2) {
			final String appid = adidVals[0];
			final String pid = adidVals[1];

			log("appid : " + appid);
			log("pid : " + pid);

			if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid) && this.ctx != null
					&& !((Activity) this.ctx).isFinishing()) {

				int[] dbtIds = DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId);
				final int apiId = dbtIds[1];
				log("apiId : " + apiId);

				((Activity) ctx).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The view is created only on the first request and reused after that, so
						// later requests reload the same InsertView with its first ids and
						// delegate.
						if (insertView == null) {
							insertView = new InsertView(ctx, apiId, appid, pid, mDBTDelegate);
							insertView.setRotate(false);
						}
						if (insertView != null) {
							insertView.load();
						}
					}
				});
				return true;
			}
		}
		return false;
	}

	private boolean checkImeiFail() {
		String imei = UserApp.getIMEI();
		if (!CommonUtil.checkIMEI(imei)) {
			return true;
		}
		return false;
	}

	DBTDelegate mDBTDelegate = new DBTDelegate() {

		@Override
		public void onSpreadPrepareClosed() {
			log("SpreadPrepareClosed");
		}

		@Override
		public void onRecieveSuccess(View view) {
			// Only the activity state is checked before reporting; isTimeOut is not consulted in
			// these callbacks.
			if (ctx != null && !((Activity) ctx).isFinishing()) {
				log("请求成功  " + (System.currentTimeMillis() - time));
				isloaded = true;
				notifyRequestAdSuccess();
			}
		}

		@Override
		public void onRecieveFailed(View view, String error) {
			// isloaded is left as it is on failure, since the request start already cleared it.
			if (ctx != null && !((Activity) ctx).isFinishing()) {
				log("请求失败 " + error);
				notifyRequestAdFail(error);
			}
		}

		@Override
		public void onDisplayed(View view) {
			log("展示成功  ");
			notifyShowAd();
		}

		@Override
		public void onClosedAd(View view) {
			log("onClosedAd isloaded : " + isloaded);
			if (ctx != null && !((Activity) ctx).isFinishing() && isloaded) {
				log("关闭  ");
				notifyCloseAd();
			}
		}

		@Override
		public void onClicked(View view) {
			log("点击  ");
			notifyClickAd();
		}

		@Override
		public void onCompleted(View view) {

		}
	};

	@Override
	public void startShowAd() {
		if (insertView != null && ctx != null && !((Activity) ctx).isFinishing()) {
			ViewGroup parent = ((ViewGroup) insertView.getParent());
			// A view that already has a parent is neither re-added nor shown, so addContentView
			// never attaches it twice.
			if (parent == null) {
				((Activity) ctx).addContentView(insertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				insertView.show();
			}
		}

	}

	@Override
	public boolean isLoaded() {
		if (insertView != null) {
			// Reports the view's own loaded state, not the isloaded field.
			return insertView.isLoadAds();
		}
		return false;
	}

	@Override
	public void onFinishClearCache() {
		isloaded = false;
	}

	@Override
	public void requestTimeOut() {
		// Only logs; the timeout does not touch the view or the flags.
		log("requestTimeOut");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log(" onActivityResult");
		if (insertView != null && data != null) {
			insertView.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void log(String msg) {
		DAULogger.LogDByDebug(TAG + msg);
	}
}
