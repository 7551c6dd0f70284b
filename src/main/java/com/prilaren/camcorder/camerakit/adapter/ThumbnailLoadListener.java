/*
 * A Glide listener that shows or hides the camera-assets thumbnail image in one adapter row,
 * depending on whether the requested drawable loaded.
 */
package com.prilaren.camcorder.camerakit.adapter;

import android.view.View;




public final class ThumbnailLoadListener implements com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> {
    public final CameraAdapter.VH holder;

    public ThumbnailLoadListener(CameraAdapter.VH holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
        // Keep the placeholder visible while the thumbnail could not be loaded
        holder.binding.ivCameraThumbAssets.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on with its normal failure handling for the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // Hides the assets thumbnail once the loaded drawable is ready for display.
        holder.binding.ivCameraThumbAssets.setVisibility(View.GONE);
        // Returning false lets Glide set the resource on the target as usual.
        return false;
    }
}
