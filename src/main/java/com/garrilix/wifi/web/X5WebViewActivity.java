/*
 * Shows one web page: the Title extra becomes the header text, the Url extra is loaded into a
 * WebView with JavaScript on, and the back icon finishes the screen. The static open method builds
 * the intent with both extras under the keys onCreate reads, so callers use it instead of setting
 * the keys by hand.
 */
package com.garrilix.wifi.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrilix.base.BaseFragmentActivity;
import com.garrilix.wifi.R;

/**
 * 网页：显示Title，加载Url
 */
public class X5WebViewActivity extends BaseFragmentActivity {

    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Bundle extras = getIntent().getExtras();
        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText(extras.getString("Title"));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(extras.getString("Url"));
    }

    public static void open(Context context, String url, String title) {
        context.startActivity(new Intent(context, X5WebViewActivity.class).putExtra("Url", url).putExtra("Title", title));
    }
}
