/*
 * Second stage of the share-card load: when the avatar arrives it is stored on the popup and
 * composed with the stored background and user info. The result is shown in the back image view,
 * which then saves it on long press. The override skips the superclass, so the avatar is not set
 * into its own target view.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class AvatarImageTarget extends BitmapImageViewTarget {
    public final BackgroundImageTarget backgroundImageTarget;

    public AvatarImageTarget(final BackgroundImageTarget backgroundImageTarget, ImageView imageView) {
        super(imageView);
        this.backgroundImageTarget = backgroundImageTarget;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        backgroundImageTarget.centerPopView.avatarBitmap = resource;
        Bitmap bitmap = backgroundImageTarget.centerPopView.composeShareImage(backgroundImageTarget.centerPopView.backgroundBitmap, resource, backgroundImageTarget.centerPopView.userInfo);
        backgroundImageTarget.backImageView.setImageBitmap(bitmap);
        backgroundImageTarget.backImageView.setOnLongClickListener(new SaveOnLongClickListener(AvatarImageTarget.this));
    }
}
