// Stand-in for AgentWeb (com.just.agentweb:agentweb), which the registry does not serve: the client AgentWeb installs on its WebView.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * Forwards page events to the caller's WebViewClient first. Links with a scheme the WebView cannot
 * load (weixin:, tel:, intent:...) open another app as OpenOtherPageWays says; with no app for them
 * they are dropped when interceptUnkownUrl() was set. A main-frame load error shows the error view.
 */
public class DefaultWebClient extends android.webkit.WebViewClient {
    private static final String TAG = "AgentWeb";

    /** How a link to another app is opened. */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final AgentWeb agentWeb;
    private final Activity activity;
    private final android.webkit.WebViewClient delegate;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknownUrl;
    private boolean mainFrameError;

    DefaultWebClient(AgentWeb agentWeb, Activity activity, android.webkit.WebViewClient delegate,
                     OpenOtherPageWays ways, boolean interceptUnknownUrl) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        this.delegate = delegate;
        this.ways = ways;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, request)) {
            return true;
        }
        return handleOtherScheme(request.getUrl().toString());
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return handleOtherScheme(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameError = false;
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mainFrameError) {
            agentWeb.hideErrorView();
        }
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        }
        if (request.isForMainFrame()) {
            mainFrameError = true;
            agentWeb.showErrorView();
        }
    }

    /** Called instead of the one above before Android 6. */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
        mainFrameError = true;
        agentWeb.showErrorView();
    }

    /** Returns true when the WebView must not load the url itself. */
    private boolean handleOtherScheme(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "http": case "https": case "about": case "file": case "data": case "javascript": case "blob":
                return false;
            default:
                break;
        }
        Intent intent;
        try {
            intent = "intent".equals(scheme) ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, uri);
        } catch (URISyntaxException e) {
            return interceptUnknownUrl;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // No app for it: dropped when intercepting, otherwise the WebView shows its own error.
            return interceptUnknownUrl;
        }
        switch (ways) {
            case DERECT:
                startOther(intent);
                break;
            case ASK:
                if (activity.isFinishing()) {
                    break;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("您需要离开当前页面，前往其他应用吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("离开", (d, which) -> startOther(intent))
                        .show();
                break;
            default:
                break;
        }
        return true;
    }

    private void startOther(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + intent.getData(), e);
        }
    }
}
