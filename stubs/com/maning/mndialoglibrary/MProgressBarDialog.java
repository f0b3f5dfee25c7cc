// Stand-in for MNProgressHUD (com.github.maning0303:MNProgressHUD, com.maning.mndialoglibrary), which the registry does not serve: a dialog with a horizontal or circular progress bar and a line of text, updated by each showProgress.
package com.maning.mndialoglibrary;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MProgressBarDialog {
    public static final int MProgressBarDialogStyle_Horizontal = 0;
    public static final int MProgressBarDialogStyle_Circle = 1;

    private final Builder builder;
    private Dialog dialog;
    private ProgressBar horizontalBar;
    private CircleBar circleBar;
    private TextView textView;

    private MProgressBarDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows the dialog if needed and sets the progress (0 to 100) and the text.
     *
     * @param animate move the bar smoothly to the new value
     */
    public void showProgress(int progress, String message, boolean animate) {
        Context context = builder.context;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            createDialog();
        }
        int value = Math.max(0, Math.min(100, progress));
        if (horizontalBar != null) {
            horizontalBar.setProgress(value, animate);
        } else {
            circleBar.setProgress(value, animate);
        }
        textView.setText(message);
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                builder.context.getResources().getDisplayMetrics());
    }

    private void createDialog() {
        Context context = builder.context;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(builder.backgroundWindowColor);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable boxBg = new GradientDrawable();
        boxBg.setColor(builder.backgroundViewColor);
        boxBg.setCornerRadius(dp(builder.cornerRadius));
        box.setBackground(boxBg);

        if (builder.style == MProgressBarDialogStyle_Circle) {
            circleBar = new CircleBar(context);
            box.addView(circleBar, new LinearLayout.LayoutParams(dp(60), dp(60)));
        } else {
            horizontalBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            horizontalBar.setMax(100);
            horizontalBar.setProgressTintList(ColorStateList.valueOf(builder.progressColor));
            horizontalBar.setProgressBackgroundTintList(ColorStateList.valueOf(builder.progressbarBackgroundColor));
            box.addView(horizontalBar, new LinearLayout.LayoutParams(dp(200), dp(6)));
        }

        textView = new TextView(context);
        textView.setTextColor(builder.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = dp(12);
        box.addView(textView, textLp);

        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(root);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (builder.windowFullscreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /** A ring: the background circle and, over it, an arc for the progress. */
    private class CircleBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private float progress;
        private ValueAnimator animator;

        CircleBar(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setProgress(int value, boolean animate) {
            if (animator != null) {
                animator.cancel();
            }
            if (!animate) {
                progress = value;
                invalidate();
                return;
            }
            animator = ValueAnimator.ofFloat(progress, value);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float bgWidth = dp(builder.circleProgressBarBackgroundWidth);
            float fgWidth = dp(builder.circleProgressBarWidth);
            float inset = Math.max(bgWidth, fgWidth) / 2f;
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setStrokeWidth(bgWidth);
            paint.setColor(builder.progressbarBackgroundColor);
            canvas.drawArc(oval, 0, 360, false, paint);
            paint.setStrokeWidth(fgWidth);
            paint.setColor(builder.progressColor);
            canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean windowFullscreen;
        private int style = MProgressBarDialogStyle_Horizontal;
        private int backgroundWindowColor = Color.TRANSPARENT;
        private int backgroundViewColor = Color.parseColor("#b2000000");
        private int textColor = Color.WHITE;
        // dp
        private float cornerRadius = 6;
        private int progressbarBackgroundColor = Color.parseColor("#33FFFFFF");
        private int progressColor = Color.WHITE;
        // dp
        private float circleProgressBarWidth = 4;
        private float circleProgressBarBackgroundWidth = 4;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isWindowFullscreen(boolean windowFullscreen) {
            this.windowFullscreen = windowFullscreen;
            return this;
        }

        /** MProgressBarDialogStyle_Horizontal or MProgressBarDialogStyle_Circle. */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setBackgroundWindowColor(int color) {
            this.backgroundWindowColor = color;
            return this;
        }

        public Builder setBackgroundViewColor(int color) {
            this.backgroundViewColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setProgressbarBackgroundColor(int color) {
            this.progressbarBackgroundColor = color;
            return this;
        }

        public Builder setProgressColor(int color) {
            this.progressColor = color;
            return this;
        }

        public Builder setCircleProgressBarWidth(float width) {
            this.circleProgressBarWidth = width;
            return this;
        }

        public Builder setCircleProgressBarBackgroundWidth(float width) {
            this.circleProgressBarBackgroundWidth = width;
            return this;
        }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }
    }
}
