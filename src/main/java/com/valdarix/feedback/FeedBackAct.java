/*
 * Full-screen activity that shows a feedback web page in a FeedbackWebView below a header with a
 * back button and a title, all built in code. onCreate reads the "url" extra and builds the views.
 * If the WebView cannot be constructed, or a page or SSL error arrives later, an error panel is
 * appended under the header; tapping it calls refresh, which reloads the page. The isError and
 * isRetry flags are shared between refresh and the WebView callbacks. They decide when
 * onPageFinished removes the panel and shows the WebView again, and which title the header shows.
 * Back, from the button or the hardware key, stops an unfinished load, steps back in history, or
 * finishes the activity.
 */
package com.valdarix.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;

public class FeedBackAct extends Activity{
    private int screenWidth;
    private int screenHeight;
    private TextView tv_title;
    private LinearLayout rootLayout;
    private RelativeLayout errorLayout;
    private FeedbackWebView webView;
    /**
     * Set by both error callbacks and cleared by refresh. While it is true, page titles are
     * replaced by the default feedback title.
     */
    private boolean isError = false;
    /**
     * Set by refresh so that the next onPageFinished without an error restores the WebView. Since
     * onResume calls refresh, it is also true after every resume.
     */
    private boolean isRetry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivityHelper.setDisplayCutoutMode(this,BaseActivityHelper.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.rgb(0xf3, 0xf3, 0xf3));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Intent intent = getIntent();
        boolean initSuccess = intent.getBooleanExtra("initSuccess",false);
        // If the extra is absent this is null, and it is passed as is to loadUrl.
        String url = intent.getStringExtra("url");
        initUIView(initSuccess,url);

    }

    private void initUIView(boolean initSuccess,String url) {
        this.screenWidth = BaseActivityHelper.getScreenWidth(this);
        this.screenHeight = BaseActivityHelper.getScreenHeight(this);
        LinearLayout.LayoutParams  head_params = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout headLayout = new RelativeLayout(this);
        // Padding is given in raw pixels, so it does not scale with density.
        headLayout.setPadding(15,15,15,15);
        headLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(headLayout,head_params);

        LayoutParams params_back = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        params_back.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView back = new ImageView(this);
        // Drawable and string ids are resolved by name through CtUrlHelper rather than through R
        // constants.
        back.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "valdarix_ic_back"));
        headLayout.addView(back, params_back);
        back.setOnClickListener(backListener);

        // The title takes 60% of the screen width, for example 648 px on a 1080 px screen. With
        // the single-line and end-ellipsis settings below, long page titles are cut short and do
        // not spread under the back icon.
        LayoutParams params_title = new LayoutParams((int) (this.screenWidth * 0.6),
                LayoutParams.WRAP_CONTENT);
        params_title.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
        tv_title = new TextView(this);
        tv_title.setText(this.getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_feedbacktitle")));
        tv_title.setSingleLine();
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.BLACK);
        tv_title.getPaint().setFakeBoldText(true);
        headLayout.addView(tv_title, params_title);

        // The WebView is added after the header so that it fills the rest of the vertical layout.
        // The error panel is added only if construction threw.
        boolean initWebView = showWebView(url);
        if (!initWebView)
            showError();

    }
    /**
     * Builds a one-layer drawable whose ClipDrawable shows a flat green fill over a horizontal
     * fraction set by the drawable's level, from 0 to 10000.
     */
    public static LayerDrawable getProgressBarLayerDrawable() {

        GradientDrawable shapeDrawable =new GradientDrawable();
        shapeDrawable.setCornerRadius(0) ;
        shapeDrawable.setColor(Color.rgb(83, 189, 76)) ;
        ClipDrawable clipDrawable=new ClipDrawable(shapeDrawable,  2,ClipDrawable.HORIZONTAL);
        Drawable[] progressDrawables= {clipDrawable} ;
        LayerDrawable  layerDrawable= new LayerDrawable(progressDrawables);
        return layerDrawable;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back press is consumed so the system default (Back finishing the activity) does not
        // run; the action happens on key up. Other keys keep their normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the Back release goes through the back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backCallBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backCallBack();
        }
    };
    /**
     * Example: while a page is below 100% progress, Back stops the load. Once it is fully loaded,
     * Back returns to the previous page if there is history, and otherwise finishes. Without a
     * WebView, Back simply finishes.
     */
    private void backCallBack(){
        if (webView != null) {
            if (webView.getProgress() < 100) {
                webView.stopLoading();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }else {
            if (webView!=null){
                webView.clearHistory();
                webView.clearCache(true);
            }
            finish();
        }
    }
    /**
     * Finishes directly, without consulting the WebView's history.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    @Override
    public void finish() {
        super.finish();
    }

    private void showError() {
        // A new panel is built and appended on each call. The whole panel is clickable and
        // triggers refresh.
        errorLayout = new RelativeLayout(this);
        errorLayout.setBackgroundColor(Color.rgb(0xf3, 0xf3, 0xf3));
        LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.addView(errorLayout, errorParams);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(this.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "valdarix_ic_net_error")));
        LayoutParams params_img = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_img.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The fixed id is what the text's BELOW rule refers to; without an id, the rule could not
        // place the text under the image.
        imageView.setId(6);
        errorLayout.addView(imageView, params_img);
        TextView tv_error = new TextView(this);
        tv_error.setText(this.getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_net_error")));
        tv_error.setGravity (Gravity.CENTER);
        LayoutParams params_tv = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_tv.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        params_tv.addRule(RelativeLayout.BELOW, imageView.getId());
        errorLayout.addView(tv_error, params_tv);
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                refresh();
            }
        });
    }

    /**
     * The title is reset first, so the error title does not stay while the reload runs. isRetry
     * and isError are set before reload so that onPageFinished sees them.
     */
    private void refresh(){
        tv_title.setText(this.getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_feedbacktitle")));
        isRetry = true;
        isError = false;
        // Without a WebView (its construction failed) there is nothing to reload.
        if (this.webView != null)
            this.webView.reload();
    }

    /**
     * refresh runs on every resume, including the first one after onCreate, so reload is called on
     * the page that showWebView started.
     */
    @Override
    protected void onResume() {
        refresh();
        super.onResume();
    }

    /**
     * Only an AndroidRuntimeException from construction or setup is turned into false; any other
     * exception propagates out of onCreate.
     */
    private boolean showWebView(String url) {
        boolean initWebView = true;
        try {

            this.webView = new FeedbackWebView(this);
            webView.loadUrl(url);
            webView.setWebViewClient(client);
            webView.setWebChromeClient(chromeClient);
            rootLayout.addView(this.webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (AndroidRuntimeException e) {
            initWebView=false;
        }
        return initWebView;

    }

    private WebViewClient client = new WebViewClient() {

        // Every navigated URL is loaded in this same WebView, and returning true stops the default
        // handling.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // The panel is restored only after a retry that finished without an error. It is removed
        // through its parent, which does nothing if the panel was never added.
        public void onPageFinished(WebView view, String url) {
            if(isRetry){
                if(!isError) {
                    if (errorLayout != null && errorLayout.getParent() != null)
                        ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
                    view.setVisibility(View.VISIBLE);
                    isRetry = false;
                }
            }
            super.onPageFinished(view, url);
        }


        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load over the invalid certificate; the page is then hidden and
            // the error panel shown.
            handler.cancel();

            isError = true;
            view.setVisibility(View.GONE);
            showError();
        }

        // Same handling as the SSL case, through the older callback that receives an error code.
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            isError=true;
            view.setVisibility(View.GONE);
            showError();
        }
    };


    private WebChromeClient chromeClient = new WebChromeClient(){

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // The alert text is shown as a toast instead of a dialog. Cancelling the result and
        // returning true lets the page's script continue.
        public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
            if(message!=null)
                showAlert(message);
            result.cancel();
            return true;
        }

        public boolean onJsConfirm(WebView view, String url,
                                   String message, JsResult result) {
            return super.onJsConfirm(view,url,message,result);
        }

        public void onReceivedTitle(WebView view, String title) {
            // Page titles are shown only while no error is pending.
            if(!isError)
                tv_title.setText(title);
            else
                tv_title.setText(getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_feedbacktitle")));
        }


    };

    private void showAlert(String message) {
        UserApp.showToast(FeedBackAct.this,message);
    }

}
