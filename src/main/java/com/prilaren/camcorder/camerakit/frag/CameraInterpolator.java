/*
 * Supplies animation timing curves chosen by a case index fixed at construction. Index 0 applies
 * an easing from MediaHelpers to a remapped input, and any other index returns the input
 * unchanged, which gives linear timing.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.animation.TimeInterpolator;

import com.prilaren.camcorder.preview.CameraDetailPreviewAdapter;
import com.prilaren.camcorder.update.CameraUpdatePreviewAdapter;

public final class CameraInterpolator implements TimeInterpolator {
    public final int caseIndex;

    public CameraInterpolator(int i) {
        this.caseIndex = i;
    }

    @Override
    public final float getInterpolation(float v) {
        switch (this.caseIndex) {
            case 0: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                // The input range 0 to 1 maps to 3 down to 1 before zoomEasing, and the result is
                // subtracted from 1; for example, v = 0.5 passes 2.0.
                return 1 - com.bumptech.glide.MediaHelpers.zoomEasing(3.0F - v * 2.0F);
            }
            case 2: {
                return v;
            }
            default: {
                return v;
            }
        }
    }
}
