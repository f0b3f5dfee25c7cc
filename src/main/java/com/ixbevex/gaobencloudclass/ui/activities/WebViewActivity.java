/*
 * Shows a web page in a WebView under a TitleBar, taking the address and heading from the
 * launching intent's "url" and "title" extras. onCreate sets activity_web_view as the content and
 * then calls initViews. initViews wires the title bar, enables JavaScript, attaches chromeClient
 * and loads the page.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.bar.OnTitleBarListener;

import com.ixbevex.gaobencloudclass.R;
import com.hjq.bar.TitleBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class WebViewActivity extends AppCompatActivity {


    private TitleBar titleBar;
    private WebView webView;
    public AgentWeb agentWeb;
    private String url;
    private String title;

    /**
     * Both callbacks only defer to the superclass, so load progress and page titles never change
     * the TitleBar, which keeps the "title" extra.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }


    };


    public void initViews() {

        // The intent must carry extras; getExtras() returns null otherwise, and the next line
        // throws NullPointerException.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        title = extras.getString("title");
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webview);

        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                // The left title-bar button runs the normal back handling and then calls finish().
                onBackPressed();
                finish();
            }
        });

        // JavaScript is switched on before loadUrl so that scripts on the first page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initViews();
    }

}
