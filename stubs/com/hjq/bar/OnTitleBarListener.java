// Stand-in for TitleBar (com.hjq:titlebar), which the registry does not serve: the callback for taps on the bar's three parts.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    /** The left view (back icon) was tapped. */
    void onLeftClick(View view);

    /** The centred title was tapped. */
    void onTitleClick(View view);

    /** The right view was tapped. */
    void onRightClick(View view);
}
