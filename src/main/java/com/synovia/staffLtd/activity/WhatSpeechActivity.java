package com.synovia.staffLtd.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synovia.staffLtd.R;

/**
 * Page viewer for the "url" extra (the help page, an order's log); the title is the page's title.
 */
public class WhatSpeechActivity extends BaseActivity {
    private TextView titleName;
    private WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_what_speech);
        titleName = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.web_view);
        // Back closes the viewer rather than stepping back through the page history.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Links stay in this viewer instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title follows every page loaded, so following a link changes the bar's text.
                titleName.setText(title);
            }
        });
        // The page is loaded only after both clients are set, so its first title and links are
        // handled here.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
