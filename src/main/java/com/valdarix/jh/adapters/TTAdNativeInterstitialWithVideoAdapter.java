/*
 * Loads one feed ad through the ad SDK, downloads the ad's first image with Volley, and shows the
 * ad as a full-screen overlay with a title, description, logo, "广告" label and close button.
 * startRequestAd parses the configured id pair and calls loadAd, whose background task hands
 * mFeedAdListener to loadFeedAd. The listener keeps the first ad and queues the image request, and
 * only a non-null bitmap sets isRquestSuccess and reports success. startShowAd builds the overlay
 * from the stored ad and bitmap and attaches it to the activity, while the close button,
 * onFinishClearCache and requestTimeOut reset or release that state. ctx is cast to Activity in
 * several places, so it must be one.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

import java.util.List;

public class TTAdNativeInterstitialWithVideoAdapter extends DAUInterstitialAdapter {

  /**
   * Also prefixes every log line through TAG.
   */
  public final static int ADPLAT_ID = 682; // 平台id
  private static String TAG = ADPLAT_ID + "------TTAd Native Video Inter ";

  /**
   * Becomes true only once the image bitmap has arrived; isLoaded and startShowAd read it, and a
   * new request, the close button and onFinishClearCache clear it.
   */
  private boolean isRquestSuccess = false;/**插屏是否请求成功*/
  private RelativeLayout intersRootView = null;
  /**
   * Holds the first ad of the last load; initIntersView reads its image mode without a null check,
   * so startShowAd needs a completed load.
   */
  private TTFeedAd mTTFeedAd;
  /**
   * getPictureParams reads this bitmap's width and height, so it must be set before the overlay is
   * built, even for video ads.
   */
  private Bitmap mImgBitmap; // 图片
  ImageRequest mImageRequest;
  /**
   * Assigned in the background task before loadFeedAd is called, so it is set by the time the
   * listener queues the image request.
   */
  private VolleySingleton singleton;
  private Size picSize;

  public TTAdNativeInterstitialWithVideoAdapter(Context context, DAUInterstitialConfig adzConfig,
                                         DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
    super(context, adzConfig, adPlatConfig, listener);
  }

  @Override
  public boolean startRequestAd() {
    log("广告开始");

    // Reset first so isLoaded reports false until this request's image has arrived.
    isRquestSuccess = false;

    // adIdVals holds "appid,pid", and any further values are ignored. String.split drops trailing
    // empty strings, so "5001," yields one element and fails the length check, while ",9001"
    // yields two and is caught by the isEmpty check.
    String[] arrId = adPlatConfig.adIdVals.split(",");
    log("ids.length : " + arrId.length);

    if (arrId.length < 2) { // 至少要有2个值
      return false;
    }

    // 获取appid，pid
    String appid = arrId[0];
    String pid = arrId[1];
    log("appid : " + appid);
    log("pid : " + pid);

    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
      return false;
    }

    // Returns true as soon as loading starts; success or failure arrive later through
    // mFeedAdListener.
    loadAd(appid, pid);
    return true;
  }

  private void loadAd(final String appid, final String pid) {
    log(" loadAd 222");

    // doInBackground runs off the UI thread, and its result string is only logged.
    new AsyncTask<String, Integer, String>() {

      @Override
      protected String doInBackground(String... params) {
        singleton = VolleySingleton.getInstance(UserApp.curApp());
        // A new TTAdNative is created for each request from the holder singleton, using ctx and
        // appid.
        TTAdNative adNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);
        log("adNative : " + adNative);
        // 请求广告
        adNative.loadFeedAd(getAdSlot(pid), mFeedAdListener);
        return "请求结束";
      }

      @Override
      protected void onPostExecute(String pathAndName) {
        super.onPostExecute(pathAndName);
        log(" 请求结束 pathAndName : " + pathAndName);
      }
    }.execute();
  }

  TTAdNative.FeedAdListener mFeedAdListener = new TTAdNative.FeedAdListener() {
    @Override
    public void onError(int paramInt, String paramString) {

      // isTimeOut comes from the base adapter; once the request has timed out the adapter is
      // already finished, so late errors are not reported.
      if (!isTimeOut) {

        String errMsg = "paramInt : " +
                paramInt +
                " paramString : " +
                paramString;

        log(" 请求失败 msg : " + errMsg);
        notifyRequestAdFail(errMsg);
      }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {

      // Results are also dropped while the activity is finishing, and the cast requires ctx to be
      // an Activity.
      if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {

        log(" 请求成功  ");

        if (list == null || list.size() < 1) {
          return;
        }

        log("TTNativeAd size:"+list.size());

        // Only the first ad is used, and any others in the list are discarded.
        mTTFeedAd = list.get(0);

        String title = mTTFeedAd.getTitle();
        String deString = mTTFeedAd.getDescription();
        String reString = mTTFeedAd.getSource();
        // An ad without images fails here because the overlay is always sized from the downloaded
        // bitmap, even in video mode.
        if (mTTFeedAd.getImageList() == null || mTTFeedAd.getImageList().isEmpty()) {
          notifyRequestAdFail(" ad has no image");
          return;
        }
        String imageUri = mTTFeedAd.getImageList().get(0).getImageUrl();
        int mode = mTTFeedAd.getImageMode();

        log(" title : " + title);
        log(" deString : " + deString);
        log(" reString : " + reString);
        log(" imageUri : " + imageUri);
        log(" mode : " + mode);
        log(" adview : " + mTTFeedAd.getAdView());

        if (!TextUtils.isEmpty(imageUri)) {
          // 请求图片
          mImageRequest = new ImageRequest(imageUri, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap mBitmap) {
              // If onFinishClearCache has already cleared mTTFeedAd, the late bitmap is ignored.
              if (mTTFeedAd != null && ctx != null && !((Activity) ctx).isFinishing()) {

                log(" onResponse bitmap : " + mBitmap);

                if (mBitmap != null) {
                  // The bitmap and flag are set before notifying, so the ad can already be shown
                  // from inside the success callback.
                  mImgBitmap = mBitmap;
                  isRquestSuccess = true;
                  notifyRequestAdSuccess(); // 请求成功
                } else {
                  notifyRequestAdFail("请求图片错误");
                }
              }
            }

          }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              // Unlike the success path, this callback does not check the activity state before
              // reporting failure.
              notifyRequestAdFail("请求图片失败");
            }
          });

          // Max width and height 0 make Volley decode the image at full size, and RGB_565 stores 2
          // bytes per pixel. Volley delivers both callbacks on the main thread.
          singleton.addToRequestQueue(mImageRequest);
        }
      }
    }
  };

  @Override
  public void startShowAd() {

    // The view tree is built on the caller's thread before the finishing check, and it is rebuilt
    // on every call.
    initIntersView(mImgBitmap);

    // 展示广告
    final Activity mCurrentActivity = (Activity) ctx;
    if (mCurrentActivity != null && !mCurrentActivity.isFinishing()) {
      if (intersRootView != null) {
        mCurrentActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            log(" startShowAd isRquestSuccess : " + isRquestSuccess);
            // Checked again inside the runnable, because closing or clearing the cache can reset
            // the flag between posting and running.
            if (isRquestSuccess) {

              RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                      ViewGroup.LayoutParams.FILL_PARENT,
                      ViewGroup.LayoutParams.FILL_PARENT);

              // A view that already has a parent cannot be added again, so it is detached first.
              ViewGroup viewParent = (ViewGroup) intersRootView.getParent();
              if (viewParent != null) {
                viewParent.removeView(intersRootView);
              }

              // addContentView places the overlay above the activity's existing content, filling
              // the window.
              mCurrentActivity.addContentView(intersRootView, lp);

              // Show is reported only after the overlay has been attached.
              notifyShowAd();
            }
          }
        });
      }
    }
  }

  /**
   * Builds a dimmed root that covers the screen, with a white frame centred in it. The logo, close
   * button, label and description are added to the root and positioned against the frame's id 10,
   * while the ad view and title sit inside the frame.
   */
  private void initIntersView(Bitmap m_ImgBitmap) {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(dm);
    float density = dm.density;

    intersRootView = new RelativeLayout(ctx); //背景
    // Alpha 160 of 255 gives a semi-transparent black backdrop.
    intersRootView.setBackgroundColor(Color.argb(160, 0, 0, 0));
    // Returning true consumes every touch, so nothing reaches the activity underneath while the
    // overlay is shown.
    intersRootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        return true;
      }
    });

    picSize = getPictureParams(ctx, m_ImgBitmap, false);
    RelativeLayout mRlayou = new RelativeLayout(ctx);
    mRlayou.setBackgroundColor(Color.WHITE);
    // The root's children refer to this id in their ALIGN and ABOVE rules, so it must stay unique
    // among them.
    mRlayou.setId(10);
    // The white frame is as tall as the picture is wide, and at least 100dp taller than the
    // picture, so there is room for the title above and the description below it. The extra width
    // is 10dp, rounded: density 3 gives 30.5, stored as 30 px.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            picSize.width + (int) (20 * density / 2 + 0.5f),
            Math.max(picSize.width, picSize.height + (int) (200 * density / 2 + 0.5f)));
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    if (intersRootView != null) {
      intersRootView.addView(mRlayou, layoutParams);
    }

    View adView = null;
    // 图片模式 5 为视频
    if (mTTFeedAd.getImageMode() == 5 && null != mTTFeedAd.getAdView()) {
      //广告视图-视频
      adView = mTTFeedAd.getAdView();
    } else {//广告视图-素材
      ImageView iv_icon = new ImageView(ctx);
      adView = iv_icon;
      iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
      iv_icon.setImageBitmap(m_ImgBitmap);
    }
    adView.setId(1);
    RelativeLayout.LayoutParams adViewParams =
            new RelativeLayout.LayoutParams(picSize.width, picSize.height);
    adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    if (mRlayou != null) {
      mRlayou.addView(adView, adViewParams);
    }

    // 标题
    TextView tv_title = new TextView(ctx);
    tv_title.setId(11);

    if (mTTFeedAd != null) {
      tv_title.setText(mTTFeedAd.getTitle());
    }

    tv_title.setTextSize(15);
    tv_title.setSingleLine();
    tv_title.setEllipsize(TextUtils.TruncateAt.END);
    tv_title.setTextColor(Color.BLACK);
    TextPaint paint = tv_title.getPaint();
    paint.setFakeBoldText(true);
    RelativeLayout.LayoutParams rl_title = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    rl_title.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    // The top margin is 20dp, because 40 * density / 2 halves to dp; at density 2 that gives 40.5,
    // stored as 40 px.
    rl_title.setMargins(0, (int) (40 * density / 2 + 0.5f), 0, 0);
    mRlayou.addView(tv_title, rl_title);

    // logo
    ImageView tv_logo = new ImageView(ctx);
    // The drawable is looked up by name at runtime. The logo is a 20dp square at the frame's
    // bottom-right, with margins in raw pixels rather than dp.
    tv_logo.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "tt_ad_logo_small")); // 图片
    tv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
    RelativeLayout.LayoutParams rl_lo = new RelativeLayout.LayoutParams(
            (int) (40 * density / 2 + 0.5f),
            (int) (40 * density / 2 + 0.5f));
    rl_lo.addRule(RelativeLayout.ALIGN_BOTTOM, mRlayou.getId());
    rl_lo.addRule(RelativeLayout.ALIGN_RIGHT, mRlayou.getId());
    rl_lo.setMargins(0, 0, 8, 4);
    intersRootView.addView(tv_logo, rl_lo);

    ////////////////////////// 关闭按钮及相关属性 START //////////////////////////////////

    // 关闭按钮图片
    Drawable d = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
    int btn_width = d.getIntrinsicWidth();
    int btn_height = d.getIntrinsicHeight();

    log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);

    // Only position 2 switches the drawable; 1, 0 and any other value keep ic_ad_close.
    if (adPlatConfig.clsbtnPosition == 1) {
      d = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
    } else if (adPlatConfig.clsbtnPosition == 2) {
      d = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close_outview"));
    }

    // 如果配置了关闭按钮尺寸则优先使用配置的尺寸
    String clsBtnSize = adPlatConfig.clsbtnSize;
    log(" clsbtnSize : " + clsBtnSize);

    // Only the first comma-separated value is used, and it is multiplied by density, so it acts as
    // dp. For example, "30" at density 3 gives 90.5, stored as 90 px, and position 2 makes the
    // height 90 * 1.6 = 144. An empty string throws NumberFormatException, which leaves the
    // intrinsic size in place.
    if (adPlatConfig.clsbtnPosition != 0 && clsBtnSize != null) {
      try {
        String[] clsBtnSizes = clsBtnSize.split(",");
        double parsent = Double.parseDouble(clsBtnSizes[0]);
        log(" density : " + density);
        if (parsent != 0) {
          btn_width = (int) ((density * parsent) + 0.5);

          if (adPlatConfig.clsbtnPosition == 2) {
            btn_height = (int) ((double) btn_width * 1.6);
          } else {
            btn_height = btn_width;
          }
          log(" width : " + btn_width);
          log(" height : " + btn_height);
        }
      } catch (NumberFormatException e) {
        log(" parseDouble failed" + e);
      }
    }

    RelativeLayout.LayoutParams rl_close = new RelativeLayout.LayoutParams(
            btn_width,
            btn_height);

    // Position 2 puts the button above the frame, outside it; other positions put it inside,
    // aligned with the frame's top.
    if (adPlatConfig.clsbtnPosition == 2) {
      rl_close.addRule(RelativeLayout.ABOVE, mRlayou.getId());
    } else {
      rl_close.addRule(RelativeLayout.ALIGN_TOP, mRlayou.getId());
    }

    rl_close.addRule(RelativeLayout.ALIGN_RIGHT, mRlayou.getId());
    rl_close.setMargins(0, 4, 8, 0);

    Button tv_close = new Button(ctx);
    tv_close.setBackgroundDrawable(d); // 图片
    tv_close.setId(2);
    // Detaches the overlay, reports the close, then clears the flag so isLoaded stays false until
    // a new request succeeds. The cast parent is assumed non-null, meaning the overlay is
    // attached.
    tv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (intersRootView != null) {
          ViewGroup parent = (ViewGroup) intersRootView.getParent();
          parent.removeView(intersRootView);
        }
        notifyCloseAd();
        isRquestSuccess = false;
      }
    });

    if (intersRootView != null) {
      intersRootView.addView(tv_close, rl_close);
    }

    ////////////////////////// 关闭按钮及相关属性 END //////////////////////////////////

    // 广告
    TextView tv_ad = new TextView(ctx);
    // Alpha 180 dark grey behind 9sp white text, pinned to the frame's bottom-left corner.
    tv_ad.setBackgroundColor(Color.argb(180, 30, 30, 30));
    tv_ad.setTextColor(Color.WHITE);
    tv_ad.setTextSize(9);
    tv_ad.setText("广告");
    RelativeLayout.LayoutParams rl_ad = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    rl_ad.addRule(RelativeLayout.ALIGN_BOTTOM, mRlayou.getId());
    rl_ad.addRule(RelativeLayout.ALIGN_LEFT, mRlayou.getId());
    rl_ad.setMargins(4, 0, 0, 4);

    if (intersRootView != null) {
      intersRootView.addView(tv_ad, rl_ad);
    }

    // 内容
    TextView tv_content = new TextView(ctx);
    if (mTTFeedAd != null) {
      tv_content.setText(mTTFeedAd.getDescription());
    }

    tv_content.setTextSize(12);
    tv_content.setSingleLine();
    tv_content.setTextColor(Color.BLACK);
    RelativeLayout.LayoutParams rl_content = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    rl_content.addRule(RelativeLayout.ALIGN_BOTTOM, mRlayou.getId());
    rl_content.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    // This is added to the root but aligned to the frame's bottom, with a 20dp gap that leaves
    // room for the logo row.
    rl_content.setMargins(0, 0, 0, (int) (40 * density / 2 + 0.5f));
    intersRootView.addView(tv_content, rl_content);

    // 可点击的view，这里选择注册自定义样式
    if (mTTFeedAd != null) {
      // The root is registered as the container and adView as the clickable view. Both click
      // callbacks call notifyClickAd, so a tap reported through either one is counted.
      mTTFeedAd.registerViewForInteraction(intersRootView, adView, new TTNativeAd.AdInteractionListener() {
        @Override
        public void onAdShow(TTNativeAd adViwe) {
          log(" onAdShow 展示 ");
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd adViwe) {
          log(" onAdCreativeClick 点击 ");
          notifyClickAd();
        }

        @Override
        public void onAdClicked(View view, TTNativeAd adViwe) {
          log(" onAdClicked 点击 ");
          notifyClickAd();
        }
      });
    }
  }

  /**
   * With fillScreen the screen size is returned as is; this class only passes false. Otherwise the
   * image is scaled to fit a square box of 90% of the shorter screen side.
   */
  private Size getPictureParams(Context c, Bitmap bitmap, boolean fillScreen) {

    int screen_width = BaseActivityHelper.getScreenWidth(c);
    int screen_height = BaseActivityHelper.getScreenHeight(c);
    float m_image_width = (float) bitmap.getWidth();
    float m_image_height = (float) bitmap.getHeight();

    log(" m_image_width : " + m_image_width);
    log(" m_image_height : " + m_image_height);

    int width = 0;
    int height = 0;
    if (fillScreen) {
      width = (int) screen_width;
      height = (int) screen_height;
    } else {
      float max_width = 0f;
      float max_height = 0f;
      // In landscape the height is the shorter side, so it sets the box size.
      if (screen_width > screen_height) {
        max_height = (float) screen_height * 0.9f;
        max_width = max_height;
      } else {
        max_width = (float) screen_width * 0.9f;
        max_height = max_width;
      }
      // The smaller scale wins so the image fits the square box, less 100dp of its height for the
      // title and description. Example: a 1080x1920 portrait screen at density 3 gives a 972x972
      // box, and a 1280x720 image gives scales 0.759 and 0.93, so the image is drawn at 972x546.
      float width_scale = max_width / m_image_width;
      float height_scale = (max_height - 200 * c.getResources().getDisplayMetrics().density / 2) / m_image_height;

      // Choosing the smaller scale keeps both dimensions inside their limits while preserving the
      // aspect ratio.
      float scale = width_scale > height_scale ? height_scale : width_scale;
      width = (int) (m_image_width * scale);
      height = (int) (m_image_height * scale);
    }
    Size size = new Size();
    size.width = width;
    size.height = height;

    log(" size.width : " + size.width);
    log(" size.height : " + size.height);

    return size;
  }

  /**
   * A plain pixel width and height pair, returned by getPictureParams and stored in picSize.
   */
  class Size {
    public int width;
    public int height;
  }

  /**
   * The slot always asks for 1080x1920 images and allows deep links; the screen sizes read here do
   * not reach the builder.
   */
  private AdSlot getAdSlot(String adId) {
    int mAdWidth = BaseActivityHelper.getScreenWidth(ctx);
    int mAdHeight = BaseActivityHelper.getScreenHeight(ctx);


    int mImageAcceptedWidth = (int) ((double) (mAdWidth <= mAdHeight ? mAdWidth : mAdHeight) * 0.9);

    return new AdSlot.Builder()
            .setCodeId(adId) //广告位id
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build();
  }

  @Override
  public boolean isLoaded() {
    // True only between a delivered bitmap and the next close, clear or new request.
    return isRquestSuccess;
  }

  /**
   * Cancelling the Volley request stops its callbacks from being delivered. The overlay is
   * detached and emptied, and the ad, listener and queue references are dropped, so a new load
   * after this has no listener.
   */
  @Override
  public void onFinishClearCache() {
    isRquestSuccess = false;

    if (mImageRequest != null) {
      mImageRequest.cancel();
      mImageRequest = null;
    }

    if (intersRootView != null) {
      intersRootView.removeAllViews();

      ViewGroup viewParent = (ViewGroup) intersRootView.getParent();
      if (viewParent != null) {
        viewParent.removeView(intersRootView);
      }
      intersRootView = null;
    }

    if (mFeedAdListener != null) {
      mFeedAdListener = null;
    }

    if (mTTFeedAd != null) {
      mTTFeedAd = null;
    }

    if (singleton != null) {
      singleton = null;
    }
  }

  @Override
  public void requestTimeOut() {
    log(" requestTimeOut");
    // Finishing here relies on the listener's isTimeOut checks to ignore results that arrive late.
    this.finish();
  }

  /**
   * Each message goes to DAULogger's debug-only output, prefixed with TAG.
   */
  private void log(String paramString) {
    DAULogger.LogDByDebug(TAG + paramString);
  }
}
