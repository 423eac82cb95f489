/*
 * Shows banner ads in a RelativeLayout container and passes each network adapter's events on to
 * the app's DAUBannerListener. show clears any earlier state, creates a new container and starts a
 * request through the inherited base-controller logic, which builds adapters through
 * newDAUAdsAdapter. Adapters report back through the DAUBannerCoreListener methods, and onShowAd
 * keeps only the newest showing adapter, finishing the one before it. pause and resume stop and
 * restart the inherited request timer and forward to the adapter. An optional close button hides
 * the banner, pauses it for a configured time, and then resumes it.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.common.utils.TypeUtil;
import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUBannerAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DAUBannerController extends DAUBaseController implements DAUBannerCoreListener {
    DAUBannerListener callbackListener;
    RelativeLayout adView;
    static final int BANNER_HEIGHT = 50;
    Context ctx;
    boolean hasShowCloseBtn = false;

    public RelativeLayout getAdView() {
        return adView;
    }

    /**
     * Adapter classes come from the manager's map under the key "banner"; the banner config goes
     * into the inherited config field.
     */
    public DAUBannerController(DAUBannerConfig aconfig, Context actx,
                               DAUBannerListener _callbackListener) {
        this.config = aconfig;
        this.ctx = actx;
        this.callbackListener = _callbackListener;
        adapters = DAUAdzManager.getInstance().getAdapterClass().get("banner");
        DAULogger.LogDByDebug("DAUBannerController  this.adapters : " + adapters);
    }

    /**
     * Because close sets adView to null first, every call creates a new empty container, so the
     * caller must fetch getAdView again after show and attach it.
     */
    public void show(){
        //先关闭已经展示的
        close();
        if(adView == null){
            adView = new RelativeLayout(ctx);
        }
        adView.setVisibility(View.VISIBLE);
        startRequestAd();
    }

    public void show(boolean isHighMemorySDK){
        setHighMemorySDK(isHighMemorySDK);
        //先关闭已经展示的
        close();
        if(adView == null){
            adView = new RelativeLayout(ctx);
        }
        adView.setVisibility(View.VISIBLE);
        startRequestAd();
    }

    public void startRequestAd() {
        super.startRequestAd(0);
    }

    @Override
    protected DAUAdsAdapter newDAUAdsAdapter(Class<?> adapterClass,
                                             DAUAdPlatDistribConfig config) {
        // Adapter classes must declare a public constructor with exactly these parameter types, in
        // this order. Any reflection failure is printed and returns null.
        Class[] parr = new Class[]{ViewGroup.class, Context.class,
                DAUBannerConfig.class, DAUAdPlatDistribConfig.class, DAUBannerCoreListener.class};
        // Here this.config is the banner config and config is the platform parameter; adView is
        // passed so the adapter can place its view in the container.
        Object[] pArgs = new Object[]{adView, ctx, this.config, config, this};
        Constructor<?> con;
        DAUBannerAdapter adapter = null;
        try {
            con = adapterClass.getConstructor(parr);
            adapter = (DAUBannerAdapter) con.newInstance(pArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter;
    }


    public void resume(){
        // Only a timer that pause shut down is recreated, and the next request comes 5000 ms
        // later; after close the timer is null, so nothing is rescheduled.
        if(reqTimer != null && reqTimer.isShutdown()){
            reqTimer = Executors.newScheduledThreadPool(1);
            task = new ReqAdTask();
            reqTimer.schedule(task, 5000, TimeUnit.MILLISECONDS);
        }

        if(adapter != null){
            ((DAUBannerAdapter) adapter).onResume();
        }
    }

    public void pause(){
        // The timer reference is kept, not cleared, so resume can spot isShutdown and restart it.
        if(reqTimer != null){
            reqTimer.shutdownNow();
        }
        if(adapter != null){
            ((DAUBannerAdapter) adapter).onPause();
        }
    }

    public void close(){
        if(adapter != null){
            // The listener is detached before finish, so a finishing adapter's reports don't reach
            // this controller.
            adapter.setReportAdListener(null);
            adapter.finish();
            adapter = null;
        }
        if(reqTimer != null){
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        if(task != null){
            task = null;
        }
        if(adView != null){
            adView.removeAllViews();
            // The container is detached from its host so the layout doesn't keep a stale, empty
            // view.
            ViewGroup vg = (ViewGroup) adView.getParent();
            if(vg != null){
                vg.removeView(adView);
            }
            adView = null;
        }
    }

    public void destroy() {
        close();
        ctx = null;
    }

    /**
     * Returns the adapter's answer, or false when no adapter is active.
     */
    public boolean onBackPressed(){
        boolean finish = false;
        if(adapter != null){
            finish = adapter.onBackPressed();
        }
        return finish;
    }

    @Override
    public void onReceiveAdSuccess(DAUBannerAdapter adapter) {
        this.callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUBannerAdapter adapter, String reason) {
        // Only the failing adapter is finished; the current adapter and the app listener are left
        // alone here.
        if(adapter != null){
            adapter.setReportAdListener(null);
            adapter.finish();
        }
    }

    public void setTestPreference(Context context, String key, int value) {
        // Test values live in the private "TEST_BANNER" preferences; commit writes at once, and a
        // missing key reads as 0.
        SharedPreferences testBanner = context.getSharedPreferences("TEST_BANNER", Context.MODE_PRIVATE);
        testBanner.edit().putInt(key, value).commit();
    }

    public int getTestPreference(Context context, String key) {
        SharedPreferences testBanner = context.getSharedPreferences("TEST_BANNER", Context.MODE_PRIVATE);
        return testBanner.getInt(key, 0);
    }

    @Override
    public void onShowAd(DAUBannerAdapter adapter) {
        // Drops shows that arrive after close or destroy cleared the container or context.
        if(adView == null || ctx == null){
            return;
        }
        // The button needs the adapter's flag, config closeBtn equal to 1, and the online
        // parameter ShowBannerCloseButton equal to 1, read with a default of 1.
        if (adapter != null && adapter.showCloseBtn && ((DAUBannerConfig)config).closeBtn == 1 &&
                TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("ShowBannerCloseButton"), 1) == 1) {
            Button closeBtn = getCloseButton(ctx, adView);
            adView.addView(closeBtn);
        }
        DAULogger.LogDByDebug("onShowAd------this.adapter : " + this.adapter);
        // The previous adapter is finished before the new one is taken, so at most one adapter
        // stays active.
        if(this.adapter != null){
            this.adapter.setReportAdListener(null);
            this.adapter.finish();
            this.adapter = null;
        }
        this.adapter = adapter;
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUBannerAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUBannerAdapter adapter) {
        callbackListener.onCloseAd();
    }

    @Override
    protected void notifyReceiveAdFailed(String err) {
        callbackListener.onReceiveAdFailed(err);
    }

    /**
     * Returns milliseconds: the adapter's value when one is active, or else the config's
     * banCloseTime in seconds times 1000, so 2.5 becomes 2500.
     */
    private int getBannerCloseTime(){
        if(adapter != null){
            return ((DAUBannerAdapter)adapter).getBannerCloseTime();
        }else{
            return new Double(((DAUBannerConfig)config).banCloseTime * 1000.0).intValue();
        }
    }

    private View.OnClickListener closeBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            DAULogger.LogDByDebug("closeBtnClick------onClick : ");
            if(adView != null){
                adView.setVisibility(View.GONE);
                pause();
                int closeTime = getBannerCloseTime();
                // Times under 15 s become 60 s: 10000 ms turns into 60000, while 20000 stays as it
                // is.
                if(closeTime < 15000){
                    closeTime = 60000;//不足15秒时按60秒处理
                }
                DAULogger.LogDByDebug("closeBtnClick------closeTime " + closeTime);

                // The Handler uses the looper of the clicking thread. resume restarts the timer
                // that pause shut down; if close ran in the meantime, the timer and adView are
                // null and nothing comes back.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        resume();
                        DAULogger.LogDByDebug("closeBtnClick------onClick adView : " + adView);
                        if(adView != null){
                            adView.setVisibility(View.VISIBLE);
                        }
                    }
                }, closeTime);
            }

            // The app hears of the close even when adView was already gone.
            callbackListener.onCloseAd();
        }
    };

    /**
     * Builds a 20 dp square button with the ic_ad_close drawable. It sits at the parent's
     * top-right corner when bannerView has no id; otherwise it is aligned to bannerView's top and
     * right edges.
     */
    private Button getCloseButton(Context ctx, View bannerView){
        int drawableID = getResourcesID(ctx, "drawable", "ic_ad_close");
        Drawable icon = ctx.getResources().getDrawable(drawableID);

        Button closeBtn = new Button(ctx);
        closeBtn.setBackgroundDrawable(icon);
        closeBtn.setPadding(0, 0, 0, 0);
        closeBtn.setOnClickListener(closeBtnClick);
        int width = CommonUtil.dip2px(ctx, 20);
        int height = CommonUtil.dip2px(ctx, 20);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        int id = bannerView.getId();
        if (id == View.NO_ID) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                    RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
        } else {
            lp.addRule(RelativeLayout.ALIGN_TOP, id);
            lp.addRule(RelativeLayout.ALIGN_RIGHT, id);
        }
        lp.setMargins(0, 0, 0, 0);
        closeBtn.setLayoutParams(lp);
        return closeBtn;
    }

    private int getResourcesID(Context ctx, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        return ctx.getResources().getIdentifier(name, type, ctx.getApplicationInfo().packageName);
    }
}
