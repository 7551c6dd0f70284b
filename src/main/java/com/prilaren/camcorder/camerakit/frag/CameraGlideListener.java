/*
 * Glide request listener that reports the end of an image load to a CommonCameraFragment, whether
 * the load succeeds or fails. Both kinds behave identically: onResourceReady forwards to
 * onDrawableReady, which, like onLoadFailed, calls CommonCameraFragment.onImageLoadFinished. Every
 * callback returns false, which under Glide's RequestListener contract lets Glide carry on with
 * its usual handling of the target.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.graphics.drawable.Drawable;

public final class CameraGlideListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    public final int kind;
    public final CommonCameraFragment fragment;

    public CameraGlideListener(CommonCameraFragment commonCameraFragment, int i) {
        this.kind = i;
        this.fragment = commonCameraFragment;
    }

    /**
     * Shared success path; onResourceReady ignores its result and returns its own false.
     */
    public final boolean onDrawableReady(Drawable drawable, Object object, com.bumptech.glide.load.DataSource dataSource) {
        CommonCameraFragment commonCameraFragment = this.fragment;
        switch (kind) {
            case 0: {
                CommonCameraFragment.onImageLoadFinished(commonCameraFragment);
                return false;
            }
            default: {
                CommonCameraFragment.onImageLoadFinished(commonCameraFragment);
                return false;
            }
        }
    }

    @Override
    public final boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        CommonCameraFragment commonCameraFragment = this.fragment;
        switch (kind) {
            case 0: {
                CommonCameraFragment.onImageLoadFinished(commonCameraFragment);
                break;
            }
            default: {
                CommonCameraFragment.onImageLoadFinished(commonCameraFragment);
            }
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable object, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        switch (kind) {
            case 0: {
                this.onDrawableReady(object, model, dataSource);
                break;
            }
            default: {
                this.onDrawableReady(object, model, dataSource);
            }
        }
        return false;
    }
}
