// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib:library, CheckVersionLib v2), which the registry does not serve: the downloading dialog.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    /** Called on the main thread each time the percentage (0..100) changes. */
    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
