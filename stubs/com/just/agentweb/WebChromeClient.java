// Stand-in for AgentWeb (com.just.agentweb:agentweb), which the registry does not serve: the progress/title client callers extend.
package com.just.agentweb;

/** Callers subclass this and pass it to setWebChromeClient; AgentWeb forwards progress and title to it. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
