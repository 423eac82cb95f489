/*
 * Shows a web page in a full-screen activity whose views are all built in code: a white header
 * with a back icon, a centred title and a close label, a thin green progress strip, and a web view
 * above a tappable footer bar. onCreate picks the online or offline URL from the intent extras and
 * stores the choice in the shared url field. The web view client and chrome client resize the
 * strip, set the header title and, on an SSL error or a main-frame load error, switch once to the
 * offline page through loadOfflineUrl. The Back key and the back icon both go through
 * backCallBack; the close label and the footer bar finish the activity. finish and onDestroy then
 * clean up the web view.
 */
package com.valdarix.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.net.NetUtil;
import com.valdarix.common.utils.CommonUtil;

/**
 * <pre>
 *     desc   : WebViewActivity
 * </pre>
 */
public class WebviewAct extends Activity {

    /**
     * Taken from the "onlineUrl" extra and used only when a network type is reported; may be null
     * or empty, in which case the offline page is shown.
     */
    private String onlineUrl;
    private String offlineUrl;
    /**
     * The URL currently treated as the page source: set once in onCreate and replaced by
     * offlineUrl on the first fallback. Links opened inside the page do not change it.
     */
    private String url;
    private WebView webView;

    //文本标题
    private TextView tv_title;
    /**
     * A plain LinearLayout used as the progress bar: its width in pixels is reset to 0 when a page
     * starts and grows with the load percentage.
     */
    private LinearLayout progress;
    private LinearLayout rootLayout;
    /**
     * Cached in initUIView and used for both the title width and the progress strip width.
     */
    private int screenWidth;
    /**
     * Height of the progress strip in pixels, since layout params take raw pixels.
     */
    private final int progressHeight = 4;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // Children are stacked vertically in the order they are added in initUIView: header,
        // progress strip, then the container that holds the web view and footer.
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.argb(0xFF, 0x1E, 0x1E, 0x1E));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The starting intent must carry extras; the "onlineUrl" and "offlineUrl" keys may each be
        // missing, which gives null.
        Bundle bundle = getIntent().getExtras();
        onlineUrl = bundle.getString("onlineUrl");
        offlineUrl = bundle.getString("offlineUrl");

        String netType = NetUtil.checkNetworkType(UserAppEnv.getAppMain());
        // Falls back to the offline URL unless both the reported network type and onlineUrl are
        // non-empty. For example, an empty network type, or a missing onlineUrl, leaves url equal
        // to offlineUrl.
        url = offlineUrl;
        if (!TextUtils.isEmpty(netType) && !TextUtils.isEmpty(onlineUrl)) {
            url = onlineUrl;
        }
        initUIView(url);
    }

    /**
     * Builds the view tree from top to bottom into rootLayout, so it must run after onCreate has
     * created and set the root layout.
     */
    private void initUIView( String url ) {
        screenWidth = BaseActivityHelper.getScreenWidth(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout headLayout = new RelativeLayout(this);
        headLayout.setPadding(15, 15, 15, 15);
        headLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(headLayout, params);

        RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params_back.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView back = new ImageView(this);
        back.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "back"));
        headLayout.addView(back, params_back);
        back.setOnClickListener(backListener);

        // The title gets 60% of the screen width and is centred, which keeps it clear of the back
        // icon and the close label. For example, a 1080 px screen gives a 648 px title, and longer
        // text ends in an ellipsis.
        RelativeLayout.LayoutParams params_title = new RelativeLayout.LayoutParams((int)(screenWidth*0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        params_title.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tv_title = new TextView(this);
        tv_title.setSingleLine();
        tv_title.setEllipsize(TextUtils.TruncateAt.END);//省略号
        tv_title.setGravity(android.view.Gravity.CENTER);
        tv_title.setText("");
        tv_title.setTextColor(Color.parseColor("#333333"));
        headLayout.addView(tv_title, params_title);

        RelativeLayout.LayoutParams params_close = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params_close.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView tv_close = new TextView(this);
        // The int from getIdByName goes to setText(int), which treats it as a string resource id.
        tv_close.setText(CtUrlHelper.getIdByName("string", "valdarix_close"));
        tv_close.setTextColor(Color.parseColor("#333333"));
        headLayout.addView(tv_close, params_close);
        tv_close.setOnClickListener(closeListener);

        progress = new LinearLayout(this);
        progress.setBackgroundColor(Color.argb(0xFF, 0x00, 0xE1, 0x00));
        // The strip starts at zero width; onPageStarted and onProgressChanged replace its layout
        // params later.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(0, progressHeight);
        rootLayout.addView(progress, progressParams);

        RelativeLayout footerLayout = new RelativeLayout(this);
        footerLayout.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        // Takes the height left below the header and the strip, and holds the web view and the
        // footer bar.
        rootLayout.addView(footerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The footer bar is 45 dp tall, turned into pixels for the layout params.
        int footLayerHeight = CommonUtil.dip2px(this, 45f);

        final LinearLayout footerCloseLayout = new LinearLayout(this);
        footerCloseLayout.setBackgroundColor(Color.argb(0xFF, 0x99, 0xCC, 0xFF));
        footerCloseLayout.setId(10000);//必须设置ID，是下面布局的约束
        footerCloseLayout.setOnClickListener(closeListener);
        RelativeLayout.LayoutParams tv_foot_close_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footLayerHeight);
        tv_foot_close_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        footerLayout.addView(footerCloseLayout, tv_foot_close_params);
        TextView tv_foot_close = new TextView(this);
        tv_foot_close.setText(CtUrlHelper.getIdByName("string", "valdarix_know"));
        tv_foot_close.setGravity(Gravity.CENTER);
        tv_foot_close.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        // Paint text size is in pixels, so this label does not scale with density or font
        // settings.
        tv_foot_close.getPaint().setTextSize(36);
        footerCloseLayout.addView(tv_foot_close, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(getApplicationContext());
        initWebViewSettings(webView);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.loadUrl(url);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);

        RelativeLayout.LayoutParams webView_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the web view above the footer bar, so it fills the container except for the
        // bottom 45 dp.
        webView_params.addRule(RelativeLayout.ABOVE, footerCloseLayout.getId());
        footerLayout.addView(webView, webView_params);
    }

    /**
     * Turns on JavaScript, DOM storage, automatic image loading and script-opened windows, and
     * narrow-column layout. Two settings are version-gated: autoplay without a user gesture is
     * allowed from API 17, and mixed content is always allowed from API 21.
     */
    public void initWebViewSettings( WebView webView ) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //媒体播放无需用户手势
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        //设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置UI优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
        //js返回新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //支持自动适配
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局

        //开启DOM storage 的功能。设置HTML5的API有效。
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21; on older versions the web view keeps its
        // default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Returns a drawable with a single layer: a solid green rectangle wrapped in a horizontal
     * ClipDrawable. A ClipDrawable shows a share of its content set by its level, from 0 to 10000,
     * so a caller fills the bar through setLevel.
     */
    public static LayerDrawable getProgressBarLayerDrawable() {
        GradientDrawable fluxGradient = new GradientDrawable();
        fluxGradient.setCornerRadius(0f);

        fluxGradient.setColor(Color.rgb(0x53, 0xbd, 0x4c));   //设置进度颜色

        ClipDrawable clip = new ClipDrawable(fluxGradient, 2, ClipDrawable.HORIZONTAL);

        ClipDrawable[] backgrounds = new ClipDrawable[1];
        backgrounds[0] = clip;
        LayerDrawable layerDrawable = new LayerDrawable(backgrounds);
        return layerDrawable;
    }

    /**
     * Keeps link navigation inside this web view, resets the progress strip on each page start,
     * and sends load failures to loadOfflineUrl.
     */
    private WebViewClient client = new WebViewClient() {

        /**
         * 在webView中响应所有单击事件链接
         * 单击webView中链接执行该方法，view.loadUrl(url)即可
         */
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url ) {
            if (TextUtils.isEmpty(url)) {
                UserApp.LogD("URL为空");
            } else {
                view.loadUrl(url);
            }
            // Returning true means the web view does not handle the link itself. The URL was
            // either loaded just above or, when empty, only logged, so an empty link leaves the
            // current page in place.
            return true;
        }

        @Override
        public void onPageStarted( WebView view, String url, Bitmap favicon ) {
            // Shrinks the strip back to zero width for each new page, before onProgressChanged
            // widens it again.
            progress.setLayoutParams(new LinearLayout.LayoutParams(0, progressHeight));
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished( WebView view, String url ) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error ) {
            // The default handler cancels the failing load; the activity then tries the offline
            // page.
            super.onReceivedSslError(view, handler, error);
            loadOfflineUrl();
        }

        @Override
        public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Also sends main-frame load failures reported through this older overload to the
            // offline page.
            loadOfflineUrl();
        }

        @Override
        public void onReceivedError( WebView view, WebResourceRequest request, WebResourceError error ) {
            super.onReceivedError(view, request, error);
            // Only the page itself failing falls back; a failed image or favicon keeps the page.
            if (request.isForMainFrame()) {
                loadOfflineUrl();
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged( WebView view, int newProgress ) {
            // Width is the load share of the screen width, computed in float so it is not cut to
            // 0. For example, a 1080 px screen at 45% gives (int)(1080*0.45) = 486 px, and 100%
            // gives the full width.
            progress.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth*(newProgress/100.0F)), progressHeight));
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert( WebView view, String url, String message, JsResult result ) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm( WebView view, String url, String message, JsResult result ) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle( WebView view, String title ) {
            // Shows the page's own title in the header, cut with an ellipsis when it exceeds the
            // 60% width.
            tv_title.setText(title);
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * 调用网络失败后加载离线页面
     */
    private void loadOfflineUrl() {
        // Switches only when there is a web view, an offline URL, and a current url that is
        // non-empty and not already the offline one. A failing offline page therefore does not
        // reload itself, and an empty offlineUrl means the error page stays.
        if (webView != null && !TextUtils.isEmpty(offlineUrl) && !TextUtils.isEmpty(url) && !url.equals(offlineUrl)) {
            url = offlineUrl;
            webView.loadUrl(offlineUrl);
            // The toast appears only when the switch actually happens.
            UserApp.showToast(WebviewAct.this, "打开失败");
        }
    }

    /**
     * 屏蔽物理返回按键
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Swallows the Back press so it does not reach the default handling; the action happens on
        // key up. Other keys (volume and the like) keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event ) {
        // Only a released Back key goes through the back logic.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        backCallBack();
        return true;
    }

    @Override
    public void finish() {
        // Both close paths and the last back step end here. History is cleared, and
        // clearCache(true) also removes cached files on disk, before the activity finishes.
        webView.clearHistory();
        webView.clearCache(true);
        super.finish();
    }

    /**
     * Detaches the web view from its parent layout before destroying it, then lets the activity
     * finish its own teardown.
     */
    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The header back icon behaves exactly like the hardware Back key.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            backCallBack();
        }
    };


    /**
     * Each call takes one step. A page still below 100% is stopped, a loaded page with history
     * goes back one entry, and a loaded page with no history finishes the activity. For example,
     * pressing Back during a load only stops it, and a second press then goes back or closes.
     */
    private void backCallBack() {
        if (webView.getProgress() < 100) {
            webView.stopLoading();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Shared by the header close label and the footer bar; it finishes the activity whatever
     * history the web view has.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            finish();
        }
    };
}
