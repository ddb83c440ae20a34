package com.zalvotro.wenda.my.ui;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.global.customerview.BaseWebView;
import com.zalvotro.wenda.http.Services;

/**
 * 说明页: the introduction page opened at the section named by the "anchor" extra (e.g.
 * "invitation", "degree").
 */
public class IntroductionActivity extends BaseLoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.introduction);
        setContentView(R.layout.activity_introduction);
        setBackIconVisible(true);
        BaseWebView webView = (BaseWebView) findViewById(R.id.wv_introduction);
        // Links stay inside this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // With no anchor the page opens at its top; otherwise "#" and the anchor are appended,
        // e.g. "invitation" gives the URL followed by "#invitation".
        String anchor = getIntent().getStringExtra("anchor");
        String url = WendaApplication.serverUrl(Services.URL_INTRODUCTION);
        webView.loadUrl(anchor == null ? url : url + "#" + anchor);
    }
}
