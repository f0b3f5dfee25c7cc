/*
 * First stage of the share-card load: once the background bitmap arrives it is kept on the popup,
 * and only then is the avatar requested, so the avatar stage can rely on the background being
 * present. The override does not call the superclass, so the background is not displayed here; the
 * composed card is shown later by the avatar stage.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;

public class BackgroundImageTarget extends BitmapImageViewTarget {
    public final ImageView combineImageView;
    public final ImageView backImageView;
    public final CenterPopView centerPopView;

    public BackgroundImageTarget(final CenterPopView centerPopView, ImageView imageView, final ImageView combineImageView, final ImageView backImageView) {
        super(imageView);

        this.centerPopView = centerPopView;
        this.combineImageView = combineImageView;
        this.backImageView = backImageView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        centerPopView.backgroundBitmap = resource;
        Glide.with(centerPopView.context)
                .asBitmap()
                .load(centerPopView.userInfo.getHeadimgurl())
                .into(new AvatarImageTarget(this, combineImageView));
    }
}
