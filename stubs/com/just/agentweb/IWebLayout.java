// Stand-in for AgentWeb (com.just.agentweb:agentweb), which the registry does not serve: a caller-made layout that holds the WebView.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** AgentWeb puts getLayout() into its parent and drives getWebView(), which must sit inside it. */
public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
