// Stand-in for TitleBar (com.hjq:titlebar): the light style, a dark back icon on white.
package com.hjq.bar.initializer;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class LightBarInitializer extends BaseBarInitializer {
    @Override
    public Drawable getBackIcon(Context context) {
        return null;
    }
}
