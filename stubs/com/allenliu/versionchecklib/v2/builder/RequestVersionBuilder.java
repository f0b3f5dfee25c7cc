// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib:library, CheckVersionLib v2), which the registry does not serve: the version request.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

/** A GET of the request url; DownloadBuilder.executeMission sends it. */
public class RequestVersionBuilder {
    String requestUrl;
    RequestVersionListener requestVersionListener;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        this.requestVersionListener = listener;
        return new DownloadBuilder(this);
    }
}
