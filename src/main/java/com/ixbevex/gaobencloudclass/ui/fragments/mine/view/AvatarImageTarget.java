package com.ixbevex.gaobencloudclass.ui.fragments.mine.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.f.a.t.l.c_2;
import c.f.a.t.m.f_2;

/**
 * Final link of the load chain. It composes the share card from both bitmaps and shows it.
 */
public class AvatarImageTarget extends c_2 {
    public final BackgroundImageTarget backgroundImageTarget;

    public AvatarImageTarget(final BackgroundImageTarget backgroundImageTarget, ImageView imageView) {
        super(imageView);
        this.backgroundImageTarget = backgroundImageTarget;
    }

    @Override
    public void d(@NonNull Bitmap resource, @Nullable f_2<? super Bitmap> transition) {
        backgroundImageTarget.centerPopView.avatarBitmap = resource;
        Bitmap bitmap = backgroundImageTarget.centerPopView.composeShareImage(backgroundImageTarget.centerPopView.backgroundBitmap, resource, backgroundImageTarget.centerPopView.userInfo);
        // Composing may return null, which leaves the view without an image.
        backgroundImageTarget.backImageView.setImageBitmap(bitmap);
        // Attached only here, so a long press does nothing until both images have loaded.
        backgroundImageTarget.backImageView.setOnLongClickListener(new SaveOnLongClickListener(AvatarImageTarget.this));
    }
}
