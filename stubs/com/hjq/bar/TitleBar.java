// Stand-in for TitleBar (com.hjq:titlebar), which the registry does not serve: the title bar view.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hjq.bar.initializer.BaseBarInitializer;
import com.hjq.bar.initializer.LightBarInitializer;

public class TitleBar extends FrameLayout {
    private static BaseBarInitializer defaultInitializer = new LightBarInitializer();

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultInitializer(BaseBarInitializer initializer) {
        defaultInitializer = initializer;
    }
}
