/*
 * WebView that sets itself up in both constructors: JavaScript on, default cache mode with an app
 * cache in the context's cache directory, long presses consumed, and mixed content blocked where
 * the API exists. Loading stops once the view is detached from its window.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 基础的webView
 */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
        initConfig(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig(context);

    }

    private void initConfig(Context context) {
        // Keeps the screen awake for as long as this view is visible.
        setKeepScreenOn(true);
        setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCachePath(context.getCacheDir().getPath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
        // A secure page may not load plain-http scripts or resources. setMixedContentMode only exists
        // from Lollipop onward; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the parent's detach handling, so a page stops loading once the view has left
        // the window.
        stopLoading();
    }

}
