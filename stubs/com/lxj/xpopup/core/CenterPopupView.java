// Stand-in for XPopup (com.lxj:xpopup), which the registry does not serve: a popup whose layout sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        addView(centerPopupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void initPopupContent() {
        int layoutId = getImplLayoutId();
        if (layoutId > 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, centerPopupContainer, true);
        }
    }

    /** Without a Builder maximum, a centred popup takes at most 80% of the window width. */
    @Override
    protected int getMaxWidth() {
        int max = super.getMaxWidth();
        return max == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * 0.8f) : max;
    }
}
