// Stand-in for MNProgressHUD (com.github.maning0303:MNProgressHUD, com.maning.mndialoglibrary), which the registry does not serve: shows a Toast whose view is styled by an MToastConfig.
package com.maning.mndialoglibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.config.MToastConfig;

public class MToast {
    private static Toast currentToast;

    public static void makeTextShort(Context context, CharSequence message, MToastConfig config) {
        show(context, message, config, Toast.LENGTH_SHORT);
    }

    public static void makeTextLong(Context context, CharSequence message, MToastConfig config) {
        show(context, message, config, Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, MToastConfig config, int duration) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, message, config, duration));
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MToastConfig cfg = config != null ? config : new MToastConfig.Builder().build();
        float density = app.getResources().getDisplayMetrics().density;

        // Only a text view is built here. The library's toast can also show an icon, but this stub
        // never adds one, so the config's image size is not used.
        TextView textView = new TextView(app);
        textView.setText(message);
        textView.setTextColor(cfg.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cfg.textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) (cfg.paddingLeft * density), (int) (cfg.paddingTop * density),
                (int) (cfg.paddingRight * density), (int) (cfg.paddingBottom * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(cfg.backgroundColor);
        bg.setCornerRadius(cfg.backgroundCornerRadius * density);
        textView.setBackground(bg);

        if (currentToast != null) {
            currentToast.cancel();
        }
        Toast toast = new Toast(app);
        toast.setView(textView);
        toast.setDuration(duration);
        if (cfg.gravity == MToastConfig.MToastGravity.CENTRE) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * density));
        }
        currentToast = toast;
        toast.show();
    }
}
