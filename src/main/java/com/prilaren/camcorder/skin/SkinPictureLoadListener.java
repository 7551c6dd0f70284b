/*
 * Watches Glide loads for a SkinPictureAdapter row and clears the row holder's thumbPath when a
 * load fails. Both callbacks return false, so Glide still handles the result on the target itself.
 */
package com.prilaren.camcorder.skin;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final class SkinPictureLoadListener implements RequestListener<Drawable> {
    public final SkinPictureAdapter.VH holder;

    public SkinPictureLoadListener(SkinPictureAdapter.VH vh) {
        this.holder = vh;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(target, "target");
        // Clearing thumbPath leaves the holder with no recorded path after a failed load.
        this.holder.thumbPath = null;
        // Returning false lets Glide go on to its normal failure handling for the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = resource;
        // Throws if Glide passes a null model or data source. Otherwise nothing changes and Glide
        // sets the drawable on the target.
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        return false;
    }
}
