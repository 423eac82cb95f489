/*
 * Turns a native ad into a full-screen interstitial. startRequestAd reads the app and placement
 * ids, and loadAd asks the SDK for a native ad on a background task. The load listener takes the
 * first ad and downloads its first image with Volley; only a decoded bitmap marks the adapter
 * loaded and reports success. startShowAd then builds an overlay over the activity's content: a
 * dimmed layer holding a white box with the picture, title, description, ad badge, logo and a
 * configurable close button. The fields isRquestSuccess, mTTNativeAd, mImgBitmap and
 * intersRootView carry state between these steps, and onFinishClearCache resets them.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

import java.util.List;

public class TTAdNativeInterstitialAdapter extends DAUInterstitialAdapter {
	// 广告平台标识
    public static final int ADPLAT_ID = 650;
    /**
     * log rebuilds this value from the configured platId on every call, so the ADPLAT_ID form
     * holds only until the first message.
     */
    private static String TAG = ADPLAT_ID+"------TTAd Native Inters ";

    /**
     * Becomes true only when the image bitmap arrives; isLoaded and startShowAd read it, and a new
     * request, the close button and onFinishClearCache clear it.
     */
    private boolean isRquestSuccess = false;
    private RelativeLayout intersRootView = null;
    private TTNativeAd mTTNativeAd;
    ImageRequest mImageRequest;
    private ImageView picView = null;
    private Bitmap mImgBitmap;
    /**
     * Pixel size of the picture from getPictureParams, recomputed each time the overlay is built.
     */
    private Size picSize;
    /**
     * Set in the background task before the SDK request is sent, so it is in place when the load
     * listener queues the image request.
     */
    private VolleySingleton singleton;

	public TTAdNativeInterstitialAdapter(Context context,
										 DAUInterstitialConfig interstitialConfig,
										 DAUAdPlatDistribConfig adPlatConfig,
										 DAUInterstitialCoreListener adListener) {
    	super(context, interstitialConfig, adPlatConfig, adListener);
	}

	/**
	 * Plain pixel width and height pair returned by getPictureParams.
	 */
	class Size {
		public int width;
		public int height;
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		isRquestSuccess = false;
		// adIdVals holds "appid,placementId": "5001,9002" gives appid 5001 and pid 9002, and extra
		// entries are ignored; fewer than two entries, or either one empty, makes the request fail
		// at once.
		String[] ids = adPlatConfig.adIdVals.split(",");
		log("ids.length : "+ids.length);
		if (ids.length < 2) {
	        return false;
		}
		String appid = ids[0];
		String pid = ids[1];
		log("appid : "+appid);
		log("pid : "+pid);
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
	        return false;
		}

		// Returning true means only that the request was sent; success or failure arrives later
		// through mNativeInteractionAdListener.
		loadAd(appid, pid);

		return true;
    }

	private void loadAd(final String appid, final String pid) {
		log(" loadAd 222");
		// The Volley singleton and the SDK native-ad object are created off the UI thread; the
		// returned string is only logged.
		new AsyncTask<String, Integer, String>(){
			@Override
			protected String doInBackground(String... strings) {
                singleton = VolleySingleton.getInstance(UserApp.curApp());
				TTAdNative mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);
				log("adNative : "+mTTAdNative);
				mTTAdNative.loadNativeAd(getAdSlot(pid), mNativeInteractionAdListener); // 请求广告
				return "请求结束";
			}
			@Override
			protected void onPostExecute(String pathAndName) {
				super.onPostExecute(pathAndName);
				log(" 请求结束 pathAndName : "+pathAndName);

			}
		}.execute();
	}


	/**
	 * Builds the overlay tree but does not attach it; bitmap must be non-null because
	 * getPictureParams reads its size.
	 */
	private void initIntersView(final Bitmap bitmap) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		float density = dm.density;

		intersRootView = new RelativeLayout(ctx);
		intersRootView.setBackgroundColor(Color.argb(160, 0, 0, 0));
		// Consuming every touch on the dimmed layer keeps taps from reaching the activity
		// underneath while the ad is up.
		intersRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 拦截事件，防止事件传递
				return true;
			}
		});

		picSize = getPictureParams(ctx, bitmap, false);
		RelativeLayout rl = new RelativeLayout(ctx);
		rl.setBackgroundColor(Color.WHITE);
		// Id 10 lets the logo, close button, badge and description, which are siblings in
		// intersRootView, align to the white box's edges.
		rl.setId(10);
		// The white box is 10dp (20 * density / 2) wider than the picture so it shows a margin
		// around it; it is as tall as the picture is wide, and at least 100dp taller than the
		// picture, which leaves room above and below it for the title and the description line.
		LayoutParams lp_rl = new LayoutParams(picSize.width+ (int) (20 * density / 2 + 0.5f),
				Math.max(picSize.width, picSize.height + (int) (200 * density / 2 + 0.5f)));
		lp_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (intersRootView != null)
			intersRootView.addView(rl, lp_rl);

		LayoutParams lp_pic = new LayoutParams(picSize.width, picSize.height);
		lp_pic.addRule(RelativeLayout.CENTER_IN_PARENT);
		picView = new ImageView(ctx);
		picView.setId(1);
		picView.setScaleType(ScaleType.FIT_XY);
		picView.setImageBitmap(bitmap);
		if (rl != null)
			rl.addView(picView, lp_pic);

		TextView title_tv = new TextView(ctx);
		title_tv.setId(11);
		if (mTTNativeAd != null) {
			title_tv.setText(mTTNativeAd.getTitle());
		}
		title_tv.setTextSize(15);
		title_tv.setSingleLine();
		title_tv.setEllipsize(TextUtils.TruncateAt.END);
		title_tv.setTextColor(Color.BLACK);
		title_tv.getPaint().setFakeBoldText(true);
		LayoutParams lp_tv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_tv.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Title sits 20dp (40 * density / 2) below the top of the white box.
		lp_tv.setMargins(0, (int) (40 * density / 2 + 0.5f), 0, 0);
		rl.addView(title_tv, lp_tv);

		ImageView tt_logo_iv = new ImageView(ctx);
		tt_logo_iv.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "tt_ad_logo_small"));
		tt_logo_iv.setScaleType(ScaleType.FIT_XY);
		// The logo is a 20dp square pinned to the box's bottom-right corner, offset 8px from the
		// right and 4px from the bottom.
		LayoutParams lp_tt = new LayoutParams((int) (40 * density / 2 + 0.5f), (int) (40 * density / 2 + 0.5f));
		lp_tt.addRule(RelativeLayout.ALIGN_BOTTOM, rl.getId());
		lp_tt.addRule(RelativeLayout.ALIGN_RIGHT, rl.getId());
		lp_tt.setMargins(0, 0, 8, 4);
		intersRootView.addView(tt_logo_iv, lp_tt);

		// The intrinsic size of the default close icon is used unless clsbtnSize overrides it
		// below.
		Drawable closeBD = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
		int width = closeBD.getIntrinsicWidth();
		int height = closeBD.getIntrinsicHeight();
		log(" adPlatConfig.clsbtnPosition : "+adPlatConfig.clsbtnPosition);
		// Position 1 keeps the inside icon and position 2 uses the outside icon placed above the
		// box; any other value keeps the default icon and skips the size setting.
		if (adPlatConfig.clsbtnPosition == 1) {
			closeBD = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
		} else if (adPlatConfig.clsbtnPosition == 2 ) {
			closeBD = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close_outview"));
		}

		String clssize = adPlatConfig.clsbtnSize;
		log(" clsbtnSize : "+clssize);
		// The first comma field is a size in dp. At density 3 with "20", width is (int)(60 + 0.5)
		// = 60, and height is 60 for position 1 or (int)(60 * 1.6) = 96 for position 2. A
		// non-numeric or empty field keeps the intrinsic size.
		if (adPlatConfig.clsbtnPosition != 0 && clssize != null) {
			String[] sizes = clssize.split(",");
			try {
				double dou = Double.parseDouble(sizes[0]);
				log(" density : "+density);
				// 配置尺寸为 0 时保留关闭图标的原始尺寸
				if (dou != 0) {
					width = (int) (density*dou + 0.5);
	                if (adPlatConfig.clsbtnPosition == 2) {
	                    height = (int) (width * 1.6);
	                } else {
	                    height = width;
	                }
					log(" width : "+width);
					log(" height : "+height);
				}
			} catch (NumberFormatException e) {
				log(" parseDouble failed" + e);
			}
		}

		LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		// Position 2 puts the button outside, just above the box; otherwise it overlaps the box's
		// top. Both cases align it to the box's right edge.
		if (adPlatConfig.clsbtnPosition == 2){
			layoutParams.addRule(RelativeLayout.ABOVE, rl.getId());
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, rl.getId());
		}
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, rl.getId());
		layoutParams.setMargins(0, 4, 8, 0);
		Button closeBtn = new Button(ctx);
		closeBtn.setBackgroundDrawable(closeBD);
		closeBtn.setId(2);
		// Closing detaches the overlay, reports the close and marks the adapter unloaded, so
		// isLoaded is false until another request succeeds.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (intersRootView != null) {
					ViewGroup viewGroup = (ViewGroup) intersRootView.getParent();
					viewGroup.removeView(intersRootView);
				}
				notifyCloseAd();
				isRquestSuccess = false;
			}
		});
		if (intersRootView != null)
			intersRootView.addView(closeBtn, layoutParams);

		TextView ad_tag_tv = new TextView(ctx);
		ad_tag_tv.setBackgroundColor(Color.argb(180, 30, 30, 30));
		ad_tag_tv.setTextColor(Color.WHITE);
		ad_tag_tv.setTextSize(9);
		ad_tag_tv.setText("广告");
		LayoutParams lp_new = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_new.addRule(RelativeLayout.ALIGN_BOTTOM, rl.getId());
		lp_new.addRule(RelativeLayout.ALIGN_LEFT, rl.getId());
		lp_new.setMargins(4, 0, 0, 4);
		if (intersRootView != null)
			intersRootView.addView(ad_tag_tv, lp_new);

		TextView text_tv = new TextView(ctx);
		if (mTTNativeAd != null) {
			text_tv.setText(mTTNativeAd.getDescription());
		}
		text_tv.setTextSize(12);
		text_tv.setSingleLine();
		text_tv.setTextColor(Color.BLACK);
		LayoutParams lp_text = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_text.addRule(RelativeLayout.ALIGN_BOTTOM,  rl.getId());
		lp_text.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The description sits 20dp above the bottom of the white box.
		lp_text.setMargins(0, 0, 0, (int) (40 * density / 2 + 0.5f));
		intersRootView.addView(text_tv, lp_text);

		if (mTTNativeAd != null) {
			// Registering the root and picture lets the SDK detect clicks on them. Both click
			// callbacks report a click, and showing is reported by startShowAd, not by onAdShow.
			mTTNativeAd.registerViewForInteraction(intersRootView, picView, new TTNativeAd.AdInteractionListener() {
				@Override
				public void onAdShow(TTNativeAd ttNativeAd) {
					log(" onAdShow 展示 ");
				}
				@Override
				public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
					log(" onAdCreativeClick 点击 ");
					notifyClickAd();
				}
				@Override
				public void onAdClicked(View view, TTNativeAd ttNativeAd) {
					log(" onAdClicked 点击 ");
					notifyClickAd();
				}
			});
		}
	}

	/**
	 * Fits the bitmap inside a square whose side is 90% of the shorter screen edge, less 100dp of
	 * its height for the title and description, keeping the aspect ratio. For a 1080x1920 screen
	 * at density 3 and a 600x400 image, standard is 972, scale is 972/600 = 1.62, and the result
	 * is 972x648; a 400x600 image gets scale (972-300)/600 = 1.12, 448x672.
	 */
	private Size getPictureParams(Context context, Bitmap bitmap, boolean isFullScreen) {
		float WidthPixels = BaseActivityHelper.getScreenWidth(context);
		float HeightPixels = BaseActivityHelper.getScreenHeight(context);
		float m_image_width = bitmap.getWidth();
		float m_image_height = bitmap.getHeight();
		log(" m_image_width : "+m_image_width);
		log(" m_image_height : "+m_image_height);
		float DesW = 0, DesH = 0;
		// The only caller in this class passes false, so the full-screen branch is not used here.
		if (isFullScreen == true) {
			DesW = (int) WidthPixels;
			DesH = (int) HeightPixels;
		} else {
			float standard;
			if (WidthPixels > HeightPixels) {
				standard = HeightPixels * 0.9f;
			} else {
				standard = WidthPixels * 0.9f;
			}
			// 按较小的缩放比例，使图片完整放入边长为 standard 的区域
			float scale;
			// Removes 100dp (200 * density / 2) from the height budget for the title and
			// description lines.
			float maxHeight = standard - 200 * context.getResources().getDisplayMetrics().density / 2;
			// The smaller of the two ratios wins, so the image fits standard wide and maxHeight
			// high.
			if (maxHeight / m_image_height > standard / m_image_width) {
				scale = standard / m_image_width;
			} else {
				scale = maxHeight / m_image_height;
			}
			DesW = (int) (m_image_width * scale);
			DesH = (int) (scale * m_image_height);
		}
		Size size=new Size();
		size.width=(int) DesW;
		size.height=(int) DesH;
		log(" size.width : "+size.width);
		log(" size.height : "+size.height);
		return size;
	}

	/**
	 * 穿山甲原生广告请求回调
	 */
	TTAdNative.NativeAdListener mNativeInteractionAdListener = new TTAdNative.NativeAdListener() {
		@Override
		public void onError(int paramInt, String paramString) {
			// Errors after a timeout, or while the activity is finishing, are not reported.
			if (!isTimeOut && ctx != null && !((Activity)ctx).isFinishing()) {
				log(" 请求失败 msg : "+"paramInt : "+paramInt + " paramString : "+paramString);
				notifyRequestAdFail("paramInt : "+paramInt + " paramString : "+paramString);
			}
		}

		@Override
		public void onNativeAdLoad(List<TTNativeAd> list) {
			if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
				return;
			}
			log(" 请求成功  ");
			// An empty ad list returns here without reporting either success or failure.
			if (list == null || list.size() < 1) {
				return;
			}
			mTTNativeAd = list.get(0);
			String title = mTTNativeAd.getTitle();
			String deString = mTTNativeAd.getDescription();
			String reString = mTTNativeAd.getSource();
			// Only the first image of the first ad is used; its URL decides whether a picture can
			// be shown at all, and an ad without images fails.
			if (mTTNativeAd.getImageList() == null || mTTNativeAd.getImageList().isEmpty()) {
				notifyRequestAdFail(" ad has no image");
				return;
			}
			String imageUri = ((TTImage) mTTNativeAd.getImageList().get(0)).getImageUrl();
			int mode = mTTNativeAd.getImageMode();
			log(" title : "+title);
			log(" deString : "+deString);
			log(" reString : "+reString);
			log(" imageUri : "+imageUri);
			log(" mode : "+mode);
            if (TextUtils.isEmpty(imageUri)) {
                return;
            }
			// With max width and height of 0, Volley keeps the image at its decoded size; RGB_565
			// stores each pixel in 2 bytes with no alpha.
			mImageRequest = new ImageRequest(imageUri, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					// A response arriving after onFinishClearCache cleared mTTNativeAd, or after
					// the activity started finishing, is dropped.
					if (mTTNativeAd == null || ctx == null || ((Activity)ctx).isFinishing()) {
						return;
					}
					log(" onResponse bitmap : "+bitmap);
					if (bitmap != null) {
						mImgBitmap = bitmap;
						isRquestSuccess = true;
						notifyRequestAdSuccess();
					} else {
						notifyRequestAdFail("请求图片错误");
					}
				}
			}, 0, 0, ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					notifyRequestAdFail("请求图片失败");
				}
			});
			// Volley delivers onResponse and onErrorResponse on the main thread, where the notify
			// calls are made.
			singleton.addToRequestQueue(mImageRequest);
		}
	};
	/**
	 * Builds the slot for the placement id with deep links allowed, an accepted image size of
	 * 1080x1920 and native ad type 2.
	 */
	private AdSlot getAdSlot(String pid) {
		int WidthPixels = BaseActivityHelper.getScreenWidth(ctx);
		int HeightPixels = BaseActivityHelper.getScreenHeight(ctx);
		int size = WidthPixels < HeightPixels ? WidthPixels : HeightPixels;
		float standard = 0.9f;
		AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(pid)
        .setSupportDeepLink(true)
        .setImageAcceptedSize(1080, 1920)
        .setNativeAdType(2)
        .build();
        return adSlot;
    }

    @Override
	public void startShowAd() {
		// Depends on a prior successful load: with mImgBitmap still null, getPictureParams would
		// fail reading the bitmap size. ctx is assumed to be an Activity.
		initIntersView(mImgBitmap);

		final Activity activity = (Activity) ctx;
		if(activity == null || activity.isFinishing() || intersRootView == null){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log(" startShowAd isRquestSuccess : "+isRquestSuccess);
				// The flag is checked again on the UI thread. Any old parent is removed first,
				// because addContentView throws for a view that already has a parent.
				if(isRquestSuccess) {
					LayoutParams wlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					ViewGroup parent = (ViewGroup) intersRootView.getParent();
					if (parent != null) {
						parent.removeView(intersRootView);
					}
					activity.addContentView(intersRootView, wlp);
					notifyShowAd();
				}
			}
		});
	}

	@Override
	public boolean isLoaded() {
		return isRquestSuccess;
	}

	@Override
	public void onFinishClearCache() {
		// Cancels a pending image download, detaches and empties the overlay, and drops the
		// listener, ad and Volley references. isLoaded is false from here on.
		isRquestSuccess = false;
		if (mImageRequest != null) {
			mImageRequest.cancel();
			mImageRequest = null;
		}
		if (intersRootView != null) {
			intersRootView.removeAllViews();
			ViewGroup parent = (ViewGroup) intersRootView.getParent();
			if (parent != null) {
				parent.removeView(intersRootView);
			}
			intersRootView = null;
		}
		if (mNativeInteractionAdListener != null) {
			mNativeInteractionAdListener = null;
		}
		if (mTTNativeAd != null) {
			mTTNativeAd = null;
		}
		if (singleton != null) {
			singleton = null;
		}
	}

	@Override
 	public void requestTimeOut() {
		 log(" requestTimeOut");
		 // Callbacks that arrive after a timeout are ignored through the isTimeOut checks in the
		 // load listener.
		 finish();
	}

    private void log(String msg){
        // Rebuilt on each call so messages carry the configured platId rather than the constant
        // ADPLAT_ID.
        TAG = adPlatConfig.platId+"------TTAd Native Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
