package com.prilaren.camcorder.camerakit.frag;

import android.graphics.drawable.Drawable;

/**
 * Both kinds behave the same: every outcome ends in onImageLoadFinished.
 */
public final class CameraGlideListener implements k0.f_2 {
    public final int kind;
    public final CommonCameraFragment fragment;

    public CameraGlideListener(CommonCameraFragment commonCameraFragment, int i) {
        this.kind = i;
        this.fragment = commonCameraFragment;
    }

    public final boolean onDrawableReady(Drawable drawable, Object object, v.a_2 dataSource) {
        CommonCameraFragment commonCameraFragment = this.fragment;
        switch (kind) {
            case 0: {
                CommonCameraFragment.onImageLoadFinished(commonCameraFragment);
                // Both kinds return false; this listener only observes the load.
                return false;
            }
            default: {
                CommonCameraFragment.onImageLoadFinished(commonCameraFragment);
                return false;
            }
        }
    }

    @Override
    public final void a(l0.e_2 target) {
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
    }

    @Override
    public final void b(Object object, Object model, l0.e_2 target, v.a_2 dataSource, boolean isFirstResource) {
        switch (kind) {
            case 0: {
                this.onDrawableReady((Drawable) object, model, dataSource);
                break;
            }
            default: {
                this.onDrawableReady((Drawable) object, model, dataSource);
            }
        }
    }
}
