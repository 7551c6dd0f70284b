/*
 * Listens to the gallery thumbnail's Glide load and ends by running the given runnable in every
 * path except when the activity is gone. For the newest load with rotateOnLoad set, and with no UI
 * rotation animation running, it first wobbles the gallery button and runs the runnable when that
 * wobble ends.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class GalleryRotateListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    public final CameraFragment fragment;
    public final Runnable runnable;
    public final boolean rotateOnLoad;
    /**
     * Compared with fragment.thumbLoadCount to tell whether this load is still the newest.
     */
    public final int requestId;

    public GalleryRotateListener(CameraFragment cameraFragment, CameraFragmentActionRunnable cameraFragmentActionRunnable, boolean z, int i) {
        this.fragment = cameraFragment;
        this.runnable = cameraFragmentActionRunnable;
        this.rotateOnLoad = z;
        this.requestId = i;
    }

    @Override
    public final boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> imageTarget, boolean isFirstResource) {
        // Clears the fragment's current path before the runnable runs; returning false lets Glide
        // continue its own failure handling.
        this.fragment.currentPath = null;
        this.runnable.run();
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object obj2, com.bumptech.glide.request.target.Target<Drawable> imageTarget, com.bumptech.glide.load.DataSource dataSource2, boolean z) {
        onDrawableReady(obj);
        return false;
    }

    private void onDrawableReady(Drawable obj) {
        Drawable drawable = obj;
        Runnable runnable = this.runnable;
        // Shake the gallery button only for the latest thumbnail request
        if (this.rotateOnLoad && this.requestId == this.fragment.thumbLoadCount) {
            ValueAnimator uiRotateAnimator = this.fragment.getUiRotateController().animator;
            // A started UI rotation animation skips the wobble, and the runnable runs at once.
            if (uiRotateAnimator == null ? false : uiRotateAnimator.isStarted()) {
                runnable.run();
                return;
            } else if (!this.fragment.isActivityGone()) {
                View view = this.fragment.btnGallery;
                float rotation = view.getRotation();
                View view2 = this.fragment.btnGallery;
                // Keyframes around the current angle r are r, r-5, r, r+3, r, r-3, r; at r = 90
                // that gives 90, 85, 90, 93, 90, 87, 90 over 700 ms, and RunnableAnimatorListener
                // runs the runnable when the wobble ends.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view2, "rotation", 0.0f + rotation, rotation - 5.0f, rotation + 0.0f, rotation + 3.0f, rotation + 0.0f, rotation + -3.0f, rotation + 0.0f);
                ofFloat.setDuration(700);
                ofFloat.addListener(new RunnableAnimatorListener(0, runnable));
                ofFloat.start();
                this.fragment.rotateAnimator = ofFloat;
                return;
            }
        } else {
            runnable.run();
        }
    }
}
