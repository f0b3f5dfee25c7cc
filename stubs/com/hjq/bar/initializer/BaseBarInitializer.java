// Stand-in for TitleBar (com.hjq:titlebar), which the registry does not serve: the default style
// that every TitleBar takes its back icon from.
package com.hjq.bar.initializer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public abstract class BaseBarInitializer {
    public abstract Drawable getBackIcon(Context context);

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
