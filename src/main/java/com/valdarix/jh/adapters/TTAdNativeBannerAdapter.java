/*
 * Builds a banner ad by hand from the first native ad returned by a native ad SDK. startRequestAd
 * parses the configured ids and sizes the slot through getAdSlot, then starts the load with
 * mNativeBannerAdListener. On load, that listener fetches the first image through Volley, and
 * initBannerView lays out the image, logo, title, description and "广告" tag. It then registers the
 * views for clicks and adds the banner. The loaded ad, image request, Volley singleton and root
 * view are held in fields shared across these callbacks, and onFinishClearCache cancels and
 * releases them.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲原生广告拼装的 Banner
 */
public class TTAdNativeBannerAdapter extends DAUBannerAdapter {
    //广告平台ID
    public final static int ADPLAT_ID = 650;
    private static String TAG = ADPLAT_ID + "------TTAd Native Banner ";

    /**
     * Stays -1 until getAdSlot runs; -1 equals RelativeLayout.LayoutParams.MATCH_PARENT, so
     * initBannerView would fill the parent if the slot were never sized.
     */
    private int adWidth = -1;
    private int adHeight = -1;


    //实例化BannerView
    private RelativeLayout bannerRootView = null;

    /**
     * Set from the window's display metrics in initBannerView, before the logo and text sizes are
     * derived from it.
     */
    private float density = 0.0f;
    /**
     * Kept in a field so onFinishClearCache can cancel an image download that is still in flight.
     */
    ImageRequest mImageRequest;
    private VolleySingleton singleton;

    /**
     * Set by onNativeAdLoad, and set to null by onFinishClearCache; the image callback checks for
     * null so a late response after cleanup is dropped.
     */
    private TTNativeAd mTTNativeAd;

    public TTAdNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                                   DAUBannerCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals is expected as "appid,pid"; any extra comma-separated values are ignored, and
        // fewer than two makes the request fail immediately with false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length >= 2) {
            String appid = ids[0];
            String pid = ids[1];
            log("appid : " + appid);
            log("pid : " + pid);

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }
            // ctx is cast to Activity here and in later callbacks, so the adapter requires an
            // Activity context; a finishing Activity aborts the request.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            singleton = VolleySingleton.getInstance(UserApp.curApp());

            // getAdSlot is evaluated before loadNativeAd, so adWidth and adHeight are already set
            // when the banner is later laid out.
            TTAdNative mNativeAd = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);
            log("adNative : " + mNativeAd);
            mNativeAd.loadNativeAd(getAdSlot(pid), mNativeBannerAdListener);
            return true;
        }
        return false;
    }


    TTAdNative.NativeAdListener mNativeBannerAdListener = new TTAdNative.NativeAdListener() {

        @Override
        public void onError(int paramInt, String paramString) {
            // Results arriving after the request timed out, or after the Activity began finishing,
            // are dropped silently without any notification.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onNativeAdLoad(List<TTNativeAd> ads) {

            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求成功  ");
            // An empty or null list returns without calling notifyRequestAdFail, so that case
            // produces no failure callback from this adapter.
            if (ads == null || ads.size() < 1) {
                return;
            }

            mTTNativeAd = ads.get(0);

            String title = mTTNativeAd.getTitle();
            String deString = mTTNativeAd.getDescription();
            String reString = mTTNativeAd.getSource();

            // Only the first image is used; an ad without images (a video-only creative) fails.
            if (mTTNativeAd.getImageList() == null || mTTNativeAd.getImageList().isEmpty()) {
                notifyRequestAdFail(" ad has no image");
                return;
            }
            String imageUri = mTTNativeAd.getImageList().get(0).getImageUrl();
            int mode = mTTNativeAd.getImageMode();
            log(" title : " + title);
            log(" deString : " + deString);
            log(" reString : " + reString);
            log(" imageUri : " + imageUri);
            log(" mode : " + mode);


            // An empty URL also returns with no success or failure notification.
            if (!TextUtils.isEmpty(imageUri)) {
                mImageRequest = new ImageRequest(imageUri, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if (mTTNativeAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        // Success is notified before the view is built, and a null bitmap becomes
                        // a failure.
                        if (response != null) {
                            notifyRequestAdSuccess();
                            initBannerView(response);
                        } else {
                            notifyRequestAdFail("请求图片错误");

                        }

                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        notifyRequestAdFail("请求图片失败");
                    }
                });
                // Queued on the application-wide Volley queue taken from UserApp, not the
                // Activity.
                singleton.addToRequestQueue(mImageRequest);
            }


        }
    };

    private void initBannerView(Bitmap imageBitmap) {


        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        density = dm.density;


        bannerRootView = new RelativeLayout(ctx);

        // The banner is adWidth wide, the shorter screen side, and a fixed 50dp tall, centered
        // horizontally.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(adWidth, CommonUtil.dip2px(ctx, 50.0f));
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        bannerRootView.setLayoutParams(rootParams);

        RelativeLayout descView = new RelativeLayout(ctx);
        descView.setBackgroundColor(Color.WHITE);

        if (bannerRootView != null) {
            bannerRootView.addView(descView, rootParams);
        }

        ImageView adImage = new ImageView(ctx);
        // The fixed id lets the title and description views anchor to the image with RIGHT_OF.
        adImage.setId(1);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        descView.addView(adImage);

        if (imageBitmap != null) {
            //设置资源文件的参数
            RelativeLayout.LayoutParams mParams = getPictureParams(ctx, imageBitmap, false);
            mParams.setMargins(12, 0, 0, 0);
            adImage.setImageBitmap(imageBitmap);
            adImage.setLayoutParams(mParams);
        }

        // When the logo drawable can't be found, the method stops here, so no text, click
        // registration or addAdView happens and no banner is shown.
        int resId = CtUrlHelper.getIdByName("drawable", "tt_ad_logo_small");
        if (resId != -1) {

            ImageView downloadLogo = new ImageView(ctx);
            downloadLogo.setBackgroundResource(resId);

            downloadLogo.setScaleType(ImageView.ScaleType.FIT_XY);

            // Logo side is 40 * density / 2, rounded; at density 3.0 that gives 60.5, cast to
            // 60px.
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams((int) (40 * density / 2 + 0.5f),
                    (int) (40 * density / 2 + 0.5f));
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            logoParams.setMargins(0, 0, 8, 4);
            downloadLogo.setLayoutParams(logoParams);
            descView.addView(downloadLogo);

            String title = null;
            String deString = null;
            if (mTTNativeAd != null) {
                title = mTTNativeAd.getTitle();
                deString = mTTNativeAd.getDescription();

                TextView installtv = new TextView(ctx);
                if (title != null && !title.isEmpty()) {
                    installtv.setText(title);
                    installtv.setTextSize(15);
                    installtv.setSingleLine();
                    installtv.setEllipsize(TextUtils.TruncateAt.END);
                    installtv.setTextColor(Color.BLACK);
                    TextPaint tp = installtv.getPaint();
                    tp.setFakeBoldText(true);
                    RelativeLayout.LayoutParams installlp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * density / 2 + 0.5f));
                    installlp.addRule(RelativeLayout.RIGHT_OF, adImage.getId());
                    installlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    installtv.setLayoutParams(installlp);
                    installlp.setMargins(12, 0, 0, 0);
                    installtv.setGravity(Gravity.CENTER_VERTICAL);
                    descView.addView(installtv);
                }


                TextView deStringtv = new TextView(ctx);
                if (deString != null && !deString.isEmpty()) {
                    deStringtv.setText(deString);
                    deStringtv.setTextSize(10);
                    deStringtv.setTextColor(Color.BLACK);
                    deStringtv.setSingleLine();
                    deStringtv.setEllipsize(TextUtils.TruncateAt.END);
                    RelativeLayout.LayoutParams installlp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * density / 2 + 0.5f));
                    installlp.addRule(RelativeLayout.RIGHT_OF, adImage.getId());
                    installlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    installlp.setMargins(12, 0, 0, 0);
                    deStringtv.setLayoutParams(installlp);
                    deStringtv.setGravity(Gravity.CENTER_VERTICAL);
                    descView.addView(deStringtv);
                }



                // Small translucent dark label with white text in the bottom-left corner, marking
                // the content as an ad.
                TextView adTips = new TextView(ctx);
                adTips.setBackgroundColor(Color.argb(180, 30, 30, 30));
                adTips.setTextColor(Color.WHITE);
                adTips.setTextSize(9);
                adTips.setText("广告");
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                adParams.setMargins(4, 0, 0, 4);
                adTips.setLayoutParams(adParams);
                descView.addView(adTips);

                // All five views are listed even when the title or description view was never
                // added to the layout because its text was empty.
                List<View> callToActionViews = new ArrayList<View>();
                callToActionViews.add(adImage);
                callToActionViews.add(downloadLogo);
                callToActionViews.add(installtv);
                callToActionViews.add(deStringtv);
                callToActionViews.add(adTips);

                // The whole white panel is passed as the click area.
                List<View> clickViews = new ArrayList<View>();
                clickViews.add(descView);

                if (mTTNativeAd != null) {
                    // Both click callbacks, onAdClicked and onAdCreativeClick, lead to
                    // notifyClickAd; onAdShow only logs.
                    mTTNativeAd.registerViewForInteraction(bannerRootView, callToActionViews, clickViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View paramView, TTNativeAd paramTTNativeAd) {
                            log(" onAdClicked " + "点击 ");

                            notifyClickAd();

                        }

                        @Override
                        public void onAdCreativeClick(View paramView, TTNativeAd paramTTNativeAd) {
                            log(" onAdCreativeClick " + "点击 ");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdShow(TTNativeAd paramTTNativeAd) {
                            log(" onAdShow " + "展示 ");
                        }
                    });

                    // The banner is only added after the ad has been registered for interaction,
                    // and only when the logo resource was found.
                    addAdView(bannerRootView);
                }

            }
        }
    }


    /**
     * 根据图等比缩放设置图片宽高参数
     */
    private RelativeLayout.LayoutParams getPictureParams(Context mContext, Bitmap bitmap, boolean isFull) {
        RelativeLayout.LayoutParams mParams = null;
        //动态设置图片宽高
        float moblieW = 0;
        //1、获取当前手机屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the full screen width in pixels, not adWidth, as the width to fit.
        moblieW = dm.widthPixels;

        //2、获取原始图片宽高
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        float scale = moblieW / imgWidth;

        // Height limit is 100 * density / 2 px, about 50dp. Worked example at 1080px width and
        // density 3.0 with a 690x388 image: bannerH = 150.5 and scale = 1080/690 ≈ 1.565. That
        // gives a scaled height of about 607, which is over (int)150.5 = 150, so the else branch
        // uses rsc = 150.5/388 ≈ 0.388 and yields 267x150.
        float bannerH = 100 * dm.density / 2 + 0.5f;

        float rsc = 0;
        //3、根据缩放比例计算广告视图大小，超出高度上限时按高度缩放
        if (scale * imgHeight <= (int) bannerH) {
            mParams = new RelativeLayout.LayoutParams(
                    (int) (imgWidth * scale), (int) (imgHeight * scale));
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        } else {
            // Too tall: scale so the height becomes bannerH, keeping the aspect ratio, so the
            // width shrinks below the screen width.
            rsc = bannerH / imgHeight;


            mParams = new RelativeLayout.LayoutParams(
                    (int) (imgWidth * rsc), (int) (imgHeight * rsc));
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        return mParams;
    }

    /**
     * 设置广告请求参数
     */
    private AdSlot getAdSlot(String codeId) {

        int screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        int screenHeight = BaseActivityHelper.getScreenHeight(ctx);

        // Uses the shorter screen side so the slot has the same width in portrait and landscape.
        adWidth = screenWidth >= screenHeight ? screenHeight : screenWidth;

        // Ratio of 32:5; for example a 1080px-wide slot gives 1080 * 5 / 32 = 5400 / 32 = 168
        // after integer division.
        adHeight = adWidth * 5 / 32;

        log("getAdSlot adWidth ： " + adWidth);
        log("getAdSlot adHeight ： " + adHeight);

        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)


                .setImageAcceptedSize(adWidth, adHeight)
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setAdCount(1)
                .build();
    }

    /**
     * 按屏幕密度换算尺寸（density / 2）
     */
    public static int changeDensity(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Same density / 2 rounding used inline for the logo and text sizes; px 40 at density 2.0
        // gives 40.5, cast to 40.
        return (int) (px * dm.density / 2 + 0.5f);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mImageRequest != null) {
            mImageRequest.cancel();
            mImageRequest = null;
        }

        if (bannerRootView != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null) {
                        rootView.removeView(bannerRootView);
                    }
                    bannerRootView = null;
                }
            });
        }

        if (mTTNativeAd != null) {
            mTTNativeAd = null;
        }

        if (singleton != null) {
            singleton = null;
        }

        // Once nulled, the listener field no longer refers to the callback object.
        if (mNativeBannerAdListener != null) {
            mNativeBannerAdListener = null;
        }

    }

    @Override
    public void requestTimeOut() {

        log(" requestTimeOut");
        // A timeout only logs and calls finish; the callbacks above check isTimeOut to drop
        // results that arrive later.
        finish();
    }

    private void log(String msg) {
        // TAG is rebuilt on each call from the configured platId, so log lines carry that id
        // instead of ADPLAT_ID.
        TAG = adPlatConfig.platId + "------TTAd Native Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
