// Stand-in for XPopup (com.lxj:xpopup), which the registry does not serve: a popup whose layout sits at the bottom of the screen and can be dragged down to close.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        bottomPopupContainer = new DragLayout(context);
        addView(bottomPopupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void initPopupContent() {
        int layoutId = getImplLayoutId();
        if (layoutId > 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, bottomPopupContainer, true);
        }
    }

    @Override
    public BasePopupView show() {
        // Clears any offset left by an earlier drag before showing. XPopup's bottom popup slides
        // up from the bottom edge when shown; this stub does no slide of its own and puts the
        // layout straight in place.
        bottomPopupContainer.setTranslationY(0);
        return super.show();
    }

    /** Follows a downward drag when enableDrag is on; a drag past a third of its height closes the popup. */
    private class DragLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        DragLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private boolean dragEnabled() {
            return popupInfo != null && popupInfo.enableDrag;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!dragEnabled()) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getRawY() - downY;
                    float dx = ev.getRawX() - downX;
                    if (dy > touchSlop && dy > Math.abs(dx) && !canScrollUp(this)) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragEnabled()) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    setTranslationY(Math.max(0, ev.getRawY() - downY));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (getTranslationY() > getHeight() / 3f) {
                        dismiss();
                    } else {
                        animate().translationY(0).setDuration(200).start();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private boolean canScrollUp(View v) {
            if (v != this && v.canScrollVertically(-1)) {
                return true;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    if (canScrollUp(g.getChildAt(i))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
