/*
 * Rotates one camera-screen control, an ImageView or in one case a LinearLayout, through
 * RotationLayoutState. Each constructor pairs the view with a different offset calculator type,
 * fixes a mode number and installs an a2.EaseOutInterpolator built with its own index. After the
 * base rotation, applyRotation rewrites the start layout from the end layout: translation is
 * copied, rotation is blended and alpha is zeroed. Every mode runs these same steps, so the mode
 * only records which constructor built the object.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilaren.camcorder.helper.ui.OverlayLayoutParams;
import com.prilaren.camcorder.helper.ui.RotationLayoutState;

public final class CameraButtonBinder extends RotationLayoutState {

    /**
     * Set once by the constructor used, 0 to 5; the value 5 has no case of its own and goes to the
     * default branch.
     */
    public final int mode;

    /**
     * Builds mode 5 with a bottom offset calculator and interpolator index 8.
     */
    public CameraButtonBinder(ImageView imageView, BottomOffsetCalculator bottomOffsetCalculator) {
        super(imageView, bottomOffsetCalculator);
        mode = 5;
        // interpolator is an inherited field, and assigning it after super(...) replaces any value
        // the base constructor left there.
        interpolator = new a2.EaseOutInterpolator(8);
    }

    /**
     * Builds mode 2 for a rotated view offset, with interpolator index 3.
     */
    public CameraButtonBinder(ImageView imageView, RotatedViewOffsetCalculator rotatedViewOffsetCalculator) {
        super(imageView, rotatedViewOffsetCalculator);
        mode = 2;
        interpolator = new a2.EaseOutInterpolator(3);
    }

    /**
     * Builds mode 1 with the front rotation offset and interpolator index 1.
     */
    public CameraButtonBinder(ImageView imageView, RotationOffsetFront rotationOffsetFront) {
        super(imageView, rotationOffsetFront);
        mode = 1;
        interpolator = new a2.EaseOutInterpolator(1);
    }

    /**
     * The only constructor that takes a LinearLayout instead of an ImageView; it builds mode 3
     * with interpolator index 6.
     */
    public CameraButtonBinder(LinearLayout linearLayout, EqualOffsetCalculator equalOffsetCalculator) {
        super(linearLayout, equalOffsetCalculator);
        mode = 3;
        interpolator = new a2.EaseOutInterpolator(6);
    }

    /**
     * Builds mode 4 with a view offset calculator and interpolator index 7.
     */
    public CameraButtonBinder(ImageView imageView, ViewOffsetCalculator viewOffsetCalculator) {
        super(imageView, viewOffsetCalculator);
        mode = 4;
        interpolator = new a2.EaseOutInterpolator(7);
    }

    /**
     * Builds mode 0 for a rotated cover position, with interpolator index 0.
     */
    public CameraButtonBinder(ImageView imageView, RotatedCoverPositionCalculator rotatedCoverPositionCalculator) {
        super(imageView, rotatedCoverPositionCalculator);
        mode = 0;
        interpolator = new a2.EaseOutInterpolator(0);
    }

    @Override
    public final void applyRotation(int i) {
        switch (mode) {
            // Mode 0, from the RotatedCoverPositionCalculator constructor.
            case 0:
                // Runs before the copy, so the four fields set below override whatever the base
                // call left in startLayout.
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams = endLayout;
                // A null endLayout ends the call right after the base rotation, and a null
                // startLayout below does the same.
                if (overlayLayoutParams != null) {
                    OverlayLayoutParams overlayLayoutParams2 = startLayout;
                    if (overlayLayoutParams2 != null) {
                        // startParams takes endParams' x and y and a zero offset, with scale from
                        // ExpressionHelpers.interpolate using 0.3f.
                        overlayLayoutParams2.translationX = overlayLayoutParams.translationX;
                        // Translation is copied exactly: an end translationX of 120 makes the
                        // start 120 as well.
                        overlayLayoutParams2.translationY = overlayLayoutParams.translationY;
                        // Rotation is blended from the start's own rotation and the end's, so
                        // unlike translation it is not a plain copy.
                        overlayLayoutParams2.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams2.rotation, overlayLayoutParams.rotation, 0.3f, overlayLayoutParams.rotation);
                        // Alpha on the start state becomes zero no matter what endLayout holds.
                        overlayLayoutParams2.alpha = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            // Mode 1, from the RotationOffsetFront constructor.
            case 1:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams3 = endLayout;
                if (overlayLayoutParams3 != null) {
                    OverlayLayoutParams overlayLayoutParams4 = startLayout;
                    if (overlayLayoutParams4 != null) {
                        overlayLayoutParams4.translationX = overlayLayoutParams3.translationX;
                        overlayLayoutParams4.translationY = overlayLayoutParams3.translationY;
                        overlayLayoutParams4.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams4.rotation, overlayLayoutParams3.rotation, 0.3f, overlayLayoutParams3.rotation);
                        overlayLayoutParams4.alpha = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            // Mode 2, from the RotatedViewOffsetCalculator constructor.
            case 2:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams5 = endLayout;
                if (overlayLayoutParams5 != null) {
                    OverlayLayoutParams overlayLayoutParams6 = startLayout;
                    if (overlayLayoutParams6 != null) {
                        overlayLayoutParams6.translationX = overlayLayoutParams5.translationX;
                        overlayLayoutParams6.translationY = overlayLayoutParams5.translationY;
                        overlayLayoutParams6.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams6.rotation, overlayLayoutParams5.rotation, 0.3f, overlayLayoutParams5.rotation);
                        overlayLayoutParams6.alpha = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            // Mode 3, the LinearLayout binder built with EqualOffsetCalculator.
            case 3:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams7 = endLayout;
                if (overlayLayoutParams7 != null) {
                    OverlayLayoutParams overlayLayoutParams8 = startLayout;
                    if (overlayLayoutParams8 != null) {
                        overlayLayoutParams8.translationX = overlayLayoutParams7.translationX;
                        overlayLayoutParams8.translationY = overlayLayoutParams7.translationY;
                        overlayLayoutParams8.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams8.rotation, overlayLayoutParams7.rotation, 0.3f, overlayLayoutParams7.rotation);
                        overlayLayoutParams8.alpha = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            // Mode 4, from the ViewOffsetCalculator constructor.
            case 4:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams9 = endLayout;
                if (overlayLayoutParams9 != null) {
                    OverlayLayoutParams overlayLayoutParams10 = startLayout;
                    if (overlayLayoutParams10 != null) {
                        overlayLayoutParams10.translationX = overlayLayoutParams9.translationX;
                        overlayLayoutParams10.translationY = overlayLayoutParams9.translationY;
                        overlayLayoutParams10.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams10.rotation, overlayLayoutParams9.rotation, 0.3f, overlayLayoutParams9.rotation);
                        overlayLayoutParams10.alpha = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            // Reached by mode 5, from the BottomOffsetCalculator constructor.
            default:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams11 = endLayout;
                if (overlayLayoutParams11 != null) {
                    OverlayLayoutParams overlayLayoutParams12 = startLayout;
                    if (overlayLayoutParams12 != null) {
                        overlayLayoutParams12.translationX = overlayLayoutParams11.translationX;
                        overlayLayoutParams12.translationY = overlayLayoutParams11.translationY;
                        overlayLayoutParams12.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams12.rotation, overlayLayoutParams11.rotation, 0.3f, overlayLayoutParams11.rotation);
                        overlayLayoutParams12.alpha = 0.0f;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
