/*
 * Long-press handler that saves the popup's last composed card as a JPEG named with a 14-digit
 * timestamp of the current time, to the second.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.view;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveOnLongClickListener implements View.OnLongClickListener {
    public final AvatarImageTarget avatarImageTarget;

    public SaveOnLongClickListener(final AvatarImageTarget avatarImageTarget) {
        this.avatarImageTarget = avatarImageTarget;
    }

    @Override
    public boolean onLongClick(View v) {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat tarDate = new SimpleDateFormat("yyyyMMddHHmmss");
        String ds = tarDate.format(now);
        avatarImageTarget.backgroundImageTarget.centerPopView.saveBitmap(avatarImageTarget.backgroundImageTarget.centerPopView.shareBitmap, ds + ".jpg");
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
