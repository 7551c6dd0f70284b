package com.prilaren.camcorder.skin;

import android.graphics.drawable.Drawable;

import imageload.DataSource2;
import imagerequest.LoadListener;
import imagetarget.ImageTarget;
import kotlinjvm.Intrinsics;

/**
 * Image-load callback for a thumbnail cell. Only a failure changes holder state.
 */
public final class SkinThumbLoadListener implements LoadListener {
    public final SkinThumbAdapter.VH holder;

    public SkinThumbLoadListener(SkinThumbAdapter.VH vh) {
        this.holder = vh;
    }

    @Override
    public final void onLoadFailed(ImageTarget target) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.holder.skinPath = null;
    }

    @Override
    public final void onResourceReady(Object resource, Object model, ImageTarget target, DataSource2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
    }
}
