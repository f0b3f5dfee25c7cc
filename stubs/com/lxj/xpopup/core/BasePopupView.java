// Stand-in for XPopup (com.lxj:xpopup), which the registry does not serve: a full-screen view that shows itself in a dialog and runs the popup life cycle.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BasePopupView extends FrameLayout {
    private static final int SHADOW_BG_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    public FullScreenDialog dialog;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The layout the subclass shows; 0 when it builds its views in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Inflates the subclass's layout into its container; done by Center/BottomPopupView. */
    protected void initPopupContent() {
    }

    /** Runs once, the first time the popup shows. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been shown. */
    protected void onShow() {
    }

    /** Runs each time the popup has gone. */
    protected void onDismiss() {
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    /** A fixed width for the content; 0 lets the content size itself. */
    protected int getPopupWidth() {
        return 0;
    }

    /** A fixed height for the content; 0 lets the content size itself. */
    protected int getPopupHeight() {
        return 0;
    }

    /** The container that holds the subclass's layout. */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (dialog == null) {
            dialog = new FullScreenDialog(context).setContent(this);
            final FullScreenDialog shown = dialog;
            dialog.setOnDismissListener(d -> doAfterDismiss(shown));
        }
        applyPopupInfo();
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        dialog.show();
        if (popupInfo.autoOpenSoftInput) {
            focusFirstEditText(this);
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // the dialog's dismiss listener runs onDismiss
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private void doAfterDismiss(FullScreenDialog which) {
        if (which != dialog) {
            return;
        }
        onDismiss();
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            // let the dialog go; a later show builds a new one
            dialog = null;
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }

    private void applyPopupInfo() {
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_BG_COLOR : Color.TRANSPARENT);
        dialog.setCancelable(popupInfo.isDismissOnBackPressed);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        int mode = popupInfo.isMoveUpToKeyboard
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        if (popupInfo.autoOpenSoftInput) {
            mode |= WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        }
        window.setSoftInputMode(mode);
        if (!popupInfo.hasNavigationBar) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private boolean focusFirstEditText(View v) {
        if (v instanceof EditText && v.getVisibility() == VISIBLE) {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (focusFirstEditText(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Measures the content within the popup's fixed and maximum sizes. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        content.measure(childSpec(w, getPopupWidth(), getMaxWidth(), lp.width),
                childSpec(h, getPopupHeight(), getMaxHeight(), lp.height));
    }

    private static int childSpec(int total, int fixed, int max, int lpSize) {
        int limit = max > 0 ? Math.min(max, total) : total;
        if (fixed > 0) {
            return MeasureSpec.makeMeasureSpec(Math.min(fixed, limit), MeasureSpec.EXACTLY);
        }
        if (lpSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(limit, MeasureSpec.EXACTLY);
        }
        if (lpSize >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.min(lpSize, limit), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
    }

    /** A tap that reaches this view outside the content dismisses the popup, if allowed. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View c = getPopupContentView();
            float x = event.getX();
            float y = event.getY();
            boolean inside = c != null && x >= c.getLeft() && x < c.getRight()
                    && y >= c.getTop() + c.getTranslationY() && y < c.getBottom() + c.getTranslationY();
            if (!inside && popupInfo != null && popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        }
        return true;
    }
}
