package com.valdarix.feedback;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of the feedback page: scripts and DOM storage on, page fitted to the screen width.
 */
public class FeedbackWebView extends WebView {

    public FeedbackWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width and scales it to fit
        // the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
