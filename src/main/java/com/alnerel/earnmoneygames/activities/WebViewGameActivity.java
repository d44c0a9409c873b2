/*
 * Loads the url passed under WEB_URL, which Utility.launchActivityWithWebUrl sets, into a full
 * WebView with JavaScript enabled.
 */
package com.alnerel.earnmoneygames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;

/**
 * Plays the web game whose url arrives under AppConstants.WEB_URL.
 */
public class WebViewGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_game);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // getStringExtra returns null when the extra is absent.
        webView.loadUrl(getIntent().getStringExtra(AppConstants.WEB_URL));
    }
}
