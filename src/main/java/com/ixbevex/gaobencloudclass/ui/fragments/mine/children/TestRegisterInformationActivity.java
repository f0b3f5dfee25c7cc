/*
 * Shows a web page inside the screen using AgentWeb. initViews reads the "title" and "url" extras
 * and binds the title bar and the container. loadWeb then builds an AgentWeb view inside that
 * container and loads the url. The pause, resume and destroy callbacks forward to AgentWeb's web
 * lifecycle, so the page is paused, resumed and released along with the activity.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.widget.CustomWebLayout;
import com.hjq.bar.OnTitleBarListener;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class TestRegisterInformationActivity extends BaseActivity {
    public AgentWeb agentWeb;
    private TitleBar titleBar;
    private LinearLayout webContainer;
    private String url;
    private String title;
    /**
     * Both overrides only call super, so progress and page titles keep AgentWeb's default
     * handling; the page's own title never replaces the title bar text.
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
    /**
     * Link loading defers to the default client, and onPageStarted is left empty, so nothing extra
     * happens when a page begins loading.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
    };

    /**
     * webContainer must already be bound, since it becomes the parent of the web view, which fills
     * it in both directions. The error layout replaces the page when the main frame fails to load,
     * and links to other apps ask the user first.
     */
    private void loadWeb(String url) {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new CustomWebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");//主标题
        url = bundle.getString("url");

        titleBar = (TitleBar) findViewById(R.id.toolbar);
        webContainer = (LinearLayout) findViewById(R.id.ll_web_view);
        //设置标题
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
                onBackPressed();
                finish();
            }
        });
        // Loading comes last, after the container is bound, since loadWeb attaches the web view to
        // it.
        loadWeb(url);
    }

    @Override
    public void onPause() {
        // agentWeb stays null until loadWeb has run, so each lifecycle hook checks it first; the
        // web view is paused before the activity's own pause.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy, so it is released while the activity
        // is still alive.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_register_information;
    }
}
