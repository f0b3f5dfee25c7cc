// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib:library, CheckVersionLib v2), which the registry does not serve: the version request's result.
package com.allenliu.versionchecklib.v2.callback;

import androidx.annotation.Nullable;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    /** Gets the server's answer; returns the data to show, or null when there is nothing to update. */
    @Nullable
    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
