package com.prilaren.camcorder.camerakit.frag;

import android.graphics.Rect;
import android.view.View;

/**
 * Re-places a guide from its anchor's on-screen bounds. Mode 0 is the live photo guide, any other
 * mode the portrait guide.
 */
public final class GuideUpdateTask implements Runnable {

    public final int mode;

    public final CommonCameraFragment fragment;

    public final int angle;

    public GuideUpdateTask(CommonCameraFragment commonCameraFragment, int i, int i2) {
        this.mode = i2;
        this.fragment = commonCameraFragment;
        this.angle = i;
    }

    @Override
    public final void run() {
        int i = this.mode;
        int i2 = this.angle;
        CommonCameraFragment commonCameraFragment = this.fragment;
        switch (i) {
            case 0:
                Rect opacityRect = commonCameraFragment.binding.livePhotoGuide.getOpacityRect();
                // getGlobalVisibleRect fills the Rect returned by getOpacityRect in place.
                commonCameraFragment.binding.liveAnchor.getGlobalVisibleRect(opacityRect);
                commonCameraFragment.binding.livePhotoGuide.setAngle(i2);
                commonCameraFragment.binding.livePhotoGuide.invalidate();
                return;
            default:
                // The guide stays INVISIBLE while its rect and alignment change, then becomes
                // VISIBLE again.
                commonCameraFragment.binding.portraitGuide.setVisibility(View.INVISIBLE);
                Rect rect = commonCameraFragment.binding.portraitGuide.getRect();
                commonCameraFragment.binding.portraitAnchor.getGlobalVisibleRect(rect);
                // Only exactly 270 aligns left; 0, 90 and 180 align right.
                if (i2 == 270) {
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
