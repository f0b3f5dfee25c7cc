package com.ixbevex.gaobencloudclass.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given theme whose content is the given layout.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
    }
}
