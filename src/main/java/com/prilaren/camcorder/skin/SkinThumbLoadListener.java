/*
 * Watches Glide loads for a SkinThumbAdapter row and clears the holder's skinPath when a load
 * fails. Both callbacks return false, so Glide still applies the result or failure to the target.
 */
package com.prilaren.camcorder.skin;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final class SkinThumbLoadListener implements RequestListener<Drawable> {
    public final SkinThumbAdapter.VH holder;

    public SkinThumbLoadListener(SkinThumbAdapter.VH vh) {
        this.holder = vh;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(target, "target");
        // After a failed load the holder no longer keeps a path.
        this.holder.skinPath = null;
        // Returning false lets Glide carry on with its normal failure handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = resource;
        // Throws if the model or data source is null. Otherwise Glide sets the drawable itself.
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        return false;
    }
}
