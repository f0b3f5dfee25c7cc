// Stand-in for AgentWeb (com.just.agentweb:agentweb), which the registry does not serve: the page-event client callers extend.
package com.just.agentweb;

/**
 * Callers subclass this and pass it to setWebViewClient; AgentWeb's DefaultWebClient forwards the
 * page events to it, then does its own work (other-app links, the error view).
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
