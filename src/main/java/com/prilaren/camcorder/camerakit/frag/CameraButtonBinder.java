package com.prilaren.camcorder.camerakit.frag;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilaren.camcorder.helper.ui.OverlayLayoutParams;
import com.prilaren.camcorder.helper.ui.RotationLayoutState;

/**
 * Rotation state for single controls. Each constructor tags its calculator type with a mode and
 * seeds its own transform.
 */
public final class CameraButtonBinder extends RotationLayoutState {

    public final int mode;

    /**
     * Mode numbers here only pick a switch branch; they are unrelated to the modes in
     * CameraOverlayUpdater.
     */
    public CameraButtonBinder(ImageView imageView, BottomOffsetCalculator bottomOffsetCalculator) {
        super(imageView, bottomOffsetCalculator);
        mode = 5;
        transform = new a2.g_2(8);
    }

    public CameraButtonBinder(ImageView imageView, RotatedViewOffsetCalculator rotatedViewOffsetCalculator) {
        super(imageView, rotatedViewOffsetCalculator);
        mode = 2;
        transform = new a2.g_2(3);
    }

    public CameraButtonBinder(ImageView imageView, RotationOffsetFront rotationOffsetFront) {
        super(imageView, rotationOffsetFront);
        mode = 1;
        transform = new a2.g_2(1);
    }

    public CameraButtonBinder(LinearLayout linearLayout, EqualOffsetCalculator equalOffsetCalculator) {
        super(linearLayout, equalOffsetCalculator);
        mode = 3;
        transform = new a2.g_2(6);
    }

    public CameraButtonBinder(ImageView imageView, ViewOffsetCalculator viewOffsetCalculator) {
        super(imageView, viewOffsetCalculator);
        mode = 4;
        transform = new a2.g_2(7);
    }

    public CameraButtonBinder(ImageView imageView, RotatedCoverPositionCalculator rotatedCoverPositionCalculator) {
        super(imageView, rotatedCoverPositionCalculator);
        mode = 0;
        transform = new a2.g_2(0);
    }

    /**
     * Every branch does the same work: run the base rotation, then copy the end layout into the
     * start layout.
     */
    @Override
    public final void applyRotation(int i) {
        // A new constructor needs a mode that lands in an existing case; any unlisted value falls
        // to default, which behaves the same.
        switch (mode) {
            case 0:
                super.applyRotation(i);
                // Without endParams or startParams the method stops after the base rotation and
                // leaves the state untouched.
                OverlayLayoutParams overlayLayoutParams = endParams;
                if (overlayLayoutParams != null) {
                    OverlayLayoutParams overlayLayoutParams2 = startParams;
                    if (overlayLayoutParams2 != null) {
                        // startParams takes endParams' x and y and a zero offset, with scale from
                        // e_2.b using 0.3f.
                        overlayLayoutParams2.x = overlayLayoutParams.x;
                        overlayLayoutParams2.y = overlayLayoutParams.y;
                        overlayLayoutParams2.scale = android.support.v4.media.e_2.b(overlayLayoutParams2.scale, overlayLayoutParams.scale, 0.3f, overlayLayoutParams.scale);
                        overlayLayoutParams2.offset = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams3 = endParams;
                if (overlayLayoutParams3 != null) {
                    OverlayLayoutParams overlayLayoutParams4 = startParams;
                    if (overlayLayoutParams4 != null) {
                        overlayLayoutParams4.x = overlayLayoutParams3.x;
                        overlayLayoutParams4.y = overlayLayoutParams3.y;
                        overlayLayoutParams4.scale = android.support.v4.media.e_2.b(overlayLayoutParams4.scale, overlayLayoutParams3.scale, 0.3f, overlayLayoutParams3.scale);
                        overlayLayoutParams4.offset = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            case 2:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams5 = endParams;
                if (overlayLayoutParams5 != null) {
                    OverlayLayoutParams overlayLayoutParams6 = startParams;
                    if (overlayLayoutParams6 != null) {
                        overlayLayoutParams6.x = overlayLayoutParams5.x;
                        overlayLayoutParams6.y = overlayLayoutParams5.y;
                        overlayLayoutParams6.scale = android.support.v4.media.e_2.b(overlayLayoutParams6.scale, overlayLayoutParams5.scale, 0.3f, overlayLayoutParams5.scale);
                        overlayLayoutParams6.offset = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            case 3:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams7 = endParams;
                if (overlayLayoutParams7 != null) {
                    OverlayLayoutParams overlayLayoutParams8 = startParams;
                    if (overlayLayoutParams8 != null) {
                        overlayLayoutParams8.x = overlayLayoutParams7.x;
                        overlayLayoutParams8.y = overlayLayoutParams7.y;
                        overlayLayoutParams8.scale = android.support.v4.media.e_2.b(overlayLayoutParams8.scale, overlayLayoutParams7.scale, 0.3f, overlayLayoutParams7.scale);
                        overlayLayoutParams8.offset = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            case 4:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams9 = endParams;
                if (overlayLayoutParams9 != null) {
                    OverlayLayoutParams overlayLayoutParams10 = startParams;
                    if (overlayLayoutParams10 != null) {
                        overlayLayoutParams10.x = overlayLayoutParams9.x;
                        overlayLayoutParams10.y = overlayLayoutParams9.y;
                        overlayLayoutParams10.scale = android.support.v4.media.e_2.b(overlayLayoutParams10.scale, overlayLayoutParams9.scale, 0.3f, overlayLayoutParams9.scale);
                        overlayLayoutParams10.offset = 0.0f;
                        return;
                    }
                    return;
                }
                return;
            default:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams11 = endParams;
                if (overlayLayoutParams11 != null) {
                    OverlayLayoutParams overlayLayoutParams12 = startParams;
                    if (overlayLayoutParams12 != null) {
                        overlayLayoutParams12.x = overlayLayoutParams11.x;
                        overlayLayoutParams12.y = overlayLayoutParams11.y;
                        overlayLayoutParams12.scale = android.support.v4.media.e_2.b(overlayLayoutParams12.scale, overlayLayoutParams11.scale, 0.3f, overlayLayoutParams11.scale);
                        overlayLayoutParams12.offset = 0.0f;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
