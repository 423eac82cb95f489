/*
 * Loads a banner through the TTAdNative banner API and places it in the banner container.
 * startRequestAd parses "appid,pid" from adIdVals, sizes an AdSlot from the screen with getAdSlot,
 * and starts loadBannerAd with mBannerAdListener. The first successful load wraps the banner view
 * in a RelativeLayout, hands it to addAdView, wires click reporting and adds a small label through
 * getLogo. onFinishClearCache detaches the banner view and clears its listeners.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;

/**
 * 穿山甲SDK广告平台接入适配器
 */
public class TTAdBannerAdapter extends DAUBannerAdapter {

	private RelativeLayout adRootView = null;
	/**
	 * Both sizes stay -1 until getAdSlot runs during a request; -1 is the MATCH_PARENT constant
	 * for layout params.
	 */
	private int adWidth = -1;
	private int adHeight = -1;

	/**
	 * Static, so one tag is shared by every instance; log rewrites it from the current platform id
	 * before each message.
	 */
	private static String TAG = "635------TTAd Banner ";

	/** 此广告平台的ID对于聚合平台来说 */
	public static final int ADPLAT_ID = 635;
	public static final int ADPLAT_ID2 = 668;
	public static final int ADPLAT_ID3 = 669;

	/**
	 * Once true, later load callbacks for this adapter are only logged, so a banner that refreshes
	 * on its own is not reported as a new success.
	 */
	private Boolean mAdLoad = false;
	private TTBannerAd mTTBannerAd;

	/**
	 * 构造方法的说明：需要调用super()方法 目的：父类中引用的一些配置数据，必须初始化。
	 */
	public TTAdBannerAdapter(ViewGroup adzContainer, Context context, DAUBannerConfig adzConfig,
			DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
		super(adzContainer, context, adzConfig, adPlatConfig, coreListener);
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");

		final String[] ids = adPlatConfig.adIdVals.split(",");
		log("ids : " + ids);
		if (ids.length >= 2) {
			String appId = ids[0];
			String pid = ids[1];
			log("appid : " + appId);
			log("pid : " + pid);
			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
				return false;
			} else if (ctx != null && !((Activity) ctx).isFinishing()) {
				// ctx must be an Activity here and in the listener; the cast throws otherwise.
				TTAdNative adNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appId);
				log("adNative : " + adNative);
				// getAdSlot runs before the load starts, so adWidth is already set when
				// onBannerAdLoad lays out the view.
				adNative.loadBannerAd(getAdSlot(pid), mBannerAdListener);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	TTAdNative.BannerAdListener mBannerAdListener = new TTAdNative.BannerAdListener() {

		@Override
		public void onError(int paramInt, String paramString) {
			// Results that arrive after the base class marks a timeout, or after the activity
			// finishes, are dropped.
			if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
				String msg = "paramInt : " + paramInt + " paramString : " + paramString;
				log(" 请求失败 msg : " + msg);
				notifyRequestAdFail(msg);
			}
		}

		@Override
		public void onBannerAdLoad(TTBannerAd paramTTBannerViewAd) {
			if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
				log(" 请求成功  ");
				if (mAdLoad) {
					log(" 已返回过成功，自身轮转返回不再处理  ");
				} else {
					mAdLoad = true;
					// The banner is checked first, so a null view reports only a failure.
					mTTBannerAd = paramTTBannerViewAd;
					if (mTTBannerAd == null || mTTBannerAd.getBannerView() == null) {
						log(" ad or bannerview is null request failed");
						notifyRequestAdFail(" request failed");
					} else {
						// Success is reported before the view is added; afterwards clicks are
						// forwarded through the interaction listener, while shows are only logged.
						notifyRequestAdSuccess();
						mTTBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {

							@Override
							public void onAdShow(View view, int type) {
								log(" 展示广告");
							}

							@Override
							public void onAdClicked(View view, int type) {
								log(" 点击广告");
								notifyClickAd();
							}
						});
						adRootView = new RelativeLayout(ctx);
						// The banner is adWidth wide and changeDensity(100) tall, centered
						// horizontally in the wrapper.
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adWidth, changeDensity(ctx, 100));
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						adRootView.addView(mTTBannerAd.getBannerView(), lp);
						addAdView(adRootView);
						getLogo();
					}
				}
			}

		}
	};

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	/**
	 * 获取Logo
	 */
	private void getLogo() {

		if (BaseActivityHelper.getScreenWidth(ctx) < BaseActivityHelper.getScreenHeight(ctx)) {
		}

		TextView view = new TextView(ctx);
		view.setBackgroundColor(Color.argb(180, 30, 30, 30));
		view.setTextColor(Color.WHITE);
		view.setTextSize(9);
		view.setText("广告");
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The label sits changeDensity(70) below the top of rootView and is added only when
		// rootView exists.
		layoutParam.setMargins(2, changeDensity(ctx, 70), 2, 0);

		if (rootView != null) {
			rootView.addView(view, layoutParam);
		}

	}

	/**
	 * 根据屏幕宽高获取广告尺寸
	 */
	private AdSlot getAdSlot(String pid) {
		int bannerWidth = BaseActivityHelper.getScreenWidth(ctx);
		int bannerHeight = BaseActivityHelper.getScreenHeight(ctx);

		// The shorter screen side becomes the width and the height keeps a 32:5 ratio: a 1080x1920
		// screen gives 1080 and 1080*5/32 = 168 after integer division.
		adWidth = (bannerWidth >= bannerHeight ? bannerHeight : bannerWidth);
		adHeight = adWidth * 5 / 32;
		log("getAdSlot adWidth ： " + adWidth);
		log("getAdSlot adHeight ： " + adHeight);

		AdSlot adSlot = new AdSlot.Builder().setCodeId(pid).setSupportDeepLink(true).setImageAcceptedSize(adWidth, adHeight).build();

		return adSlot;
	}

	public int changeDensity(Context context, int paramInt) {
		// Scales by half the display density and rounds by adding 0.5 before truncation: at
		// density 3.0, 100 becomes 100*3/2+0.5 = 150.5, truncated to 150.
		return (int) (paramInt * context.getResources().getDisplayMetrics().density / 2.0F + 0.5F);
	}

	@Override
	public void onFinishClearCache() {
		// Detaches the banner view from whatever parent holds it, then drops both listeners so the
		// released ad no longer calls back into this adapter.
		if (mTTBannerAd != null && mTTBannerAd.getBannerView() != null) {
			ViewGroup viewGroup = (ViewGroup) mTTBannerAd.getBannerView().getParent();
			if (viewGroup != null) {
				viewGroup.removeView(mTTBannerAd.getBannerView());
			}
		}
		if (mTTBannerAd != null) {
			mTTBannerAd.setBannerInteractionListener(null);
			mTTBannerAd.setDownloadListener(null);
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	/**
	 * log日志封装
	 */
	private void log(String msg) {
		TAG = adPlatConfig.platId + "------TTAd Banner ";
		DAULogger.LogDByDebug(TAG + msg);
	}

}
