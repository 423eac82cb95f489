/*
 * Requests and plays a rewarded video through the api VideoView for one platform configuration.
 * startRequestAd parses "appid,pid" from adIdVals, looks up the api id, then builds and loads a
 * VideoView on the UI thread, returning true before any result arrives. The result comes back
 * through mDBTDelegate, which sets mIsLoad and forwards success, failure, start, close, completion
 * and reward to the base adapter. startShowAd then shows the loaded view, and lifecycle and
 * activity-result calls reach the view once it exists.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.view.VideoView;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class DBTApiVideoAdapter extends DAUVideoAdapter {

	public static final int ADPLAT_ID = 0;
	public static final boolean IS_DBT_API = true;

	private VideoView mVideoView;
	private String TAG = "DBTApi Video";
	/**
	 * Cleared at the start of each request and set only by the success callback, so isLoaded
	 * reports the current request rather than an earlier one.
	 */
	private boolean mIsLoad = false;

	public DBTApiVideoAdapter(Context context, DAUVideoConfig config, DAUAdPlatDistribConfig platConfig,
			DAUVideoCoreListener listener) {
		super(context, config, platConfig, listener);
	}

	@Override
	public boolean startRequestAd() {
		TAG = adPlatConfig.platId + "---DBTApi Video---";
		log("广告开始");

		// String.split drops trailing empty parts, so "abc," gives one element and the request
		// returns false, while "abc,123" gives appid "abc" and pid "123".
		String[] adidVals = this.adPlatConfig.adIdVals.split(",");

		// 测试流量使用固定的ID
		if (521 == adPlatConfig.platId) {
			adidVals = new String[] { "1", "1" };
		}
		mIsLoad = false;

		if (adidVals.length >= 2) {
			String appid = adidVals[0];
			String pid = adidVals[1];

			// ctx must be an Activity here and in every callback below; the cast throws otherwise.
			if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid) && this.ctx != null
					&& !((Activity) this.ctx).isFinishing()) {

				// Index 1 of the returned array is the id passed to VideoView.
				int[] dbtIds = DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId);
				final int apiId = dbtIds[1];
				log("apiId : " + apiId);
				log("appid : " + appid);
				log("pid : " + pid);

				((Activity) ctx).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Each request replaces the previous view with a new one bound to the same
						// delegate.
						mVideoView = new VideoView(ctx, apiId, appid, pid, mDBTDelegate);
						mVideoView.load();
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

		}

		@Override
		public void onRecieveSuccess(View view) {
			// Once the base class has marked the request timed out, late results are dropped so
			// nothing is reported after the timeout.
			if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
				log(" 请求成功  ");
				mIsLoad = true;
				notifyRequestAdSuccess();
			}
		}

		@Override
		public void onRecieveFailed(View view, String error) {
			if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
				log(" 请求失败 " + error);
				mIsLoad = false;
				notifyRequestAdFail(error);
			}
		}

		@Override
		public void onDisplayed(View view) {
			log(" 展示视频  ");
			notifyVideoStarted();
		}

		@Override
		public void onClosedAd(View view) {
			if (ctx != null && !((Activity) ctx).isFinishing()) {
				log(" 关闭视频");
				notifyCloseVideoAd();
			}
		}

		@Override
		public void onClicked(View view) {
			log(" 点击  ");
		}

		@Override
		public void onCompleted(View view) {
			// Completion is reported first, then the reward with an empty string.
			notifyVideoCompleted();
			notifyVideoRewarded("");
		}
	};

	@Override
	public void startShowAd() {
		if (mVideoView != null && ctx != null && !((Activity) ctx).isFinishing()) {
			mVideoView.show();
		}
	}

	@Override
	public boolean isLoaded() {
		return mIsLoad;
	}

	@Override
	public void onResume() {
		if (mVideoView != null) {
			mVideoView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mVideoView != null) {
			mVideoView.onPause();
		}
	}

	@Override
	public void onFinishClearCache() {
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");

		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log(" onActivityResult");
		// Result data is passed to the view only when it is non-null; super is called in every
		// case.
		if (mVideoView != null && data != null) {
			mVideoView.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void log(String msg) {
		DAULogger.LogDByDebug(TAG + msg);
	}

}
