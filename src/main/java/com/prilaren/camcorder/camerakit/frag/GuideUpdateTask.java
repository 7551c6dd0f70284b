/*
 * Runs after a rotation to place a shooting guide over its anchor view again: mode 0 updates the
 * live photo guide with the new angle, and other modes update the portrait guide and its
 * alignment. Both fill the Rect the guide returns with the anchor's on-screen bounds, then
 * invalidate the guide so it redraws.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.graphics.Rect;
import android.view.View;

public final class GuideUpdateTask implements Runnable {

    public final int mode;

    public final CommonCameraFragment fragment;

    /**
     * Rotation in degrees; CameraOverlayUpdater passes only multiples of 90.
     */
    public final int angle;

    public GuideUpdateTask(CommonCameraFragment commonCameraFragment, int angle, int mode) {
        this.mode = mode;
        this.fragment = commonCameraFragment;
        this.angle = angle;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int angle = this.angle;
        CommonCameraFragment commonCameraFragment = this.fragment;
        switch (mode) {
            case 0:
                Rect opacityRect = commonCameraFragment.binding.livePhotoGuide.getOpacityRect();
                // getGlobalVisibleRect writes the anchor's visible bounds, in root view
                // coordinates, into the Rect obtained from the guide.
                commonCameraFragment.binding.liveAnchor.getGlobalVisibleRect(opacityRect);
                commonCameraFragment.binding.livePhotoGuide.setAngle(angle);
                commonCameraFragment.binding.livePhotoGuide.invalidate();
                return;
            default:
                // The guide stays INVISIBLE while its rect and alignment change, then becomes
                // VISIBLE again.
                commonCameraFragment.binding.portraitGuide.setVisibility(View.INVISIBLE);
                Rect rect = commonCameraFragment.binding.portraitGuide.getRect();
                commonCameraFragment.binding.portraitAnchor.getGlobalVisibleRect(rect);
                // Only 270 turns left alignment on; 0, 90 and 180 all turn it off.
                if (angle == 270) {
                    commonCameraFragment.binding.portraitGuide.setLeftAlign(true);
                } else {
                    commonCameraFragment.binding.portraitGuide.setLeftAlign(false);
                }
                commonCameraFragment.binding.portraitGuide.invalidate();
                commonCameraFragment.binding.portraitGuide.setVisibility(View.VISIBLE);
                return;
        }
    }
}
