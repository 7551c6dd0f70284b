/*
 * Reacts to screen rotation for several camera-screen overlays, each bound to a view and an offset
 * calculator through RotationLayoutState. The constructor fixes a mode and the fragment.
 * applyRotation always runs the base rotation first and then does that mode's extra work: it
 * refreshes the skinned ratio icon (0), queues a GuideUpdateTask for the live photo guide (1) or
 * the portrait guide (3), resizes the preview against its parent (2), or picks the import screen's
 * ratio icon (4). Modes 0 to 3 cast the fragment to CommonCameraFragment and mode 4 casts it to
 * ImportPhotoCameraFragment, so mode and fragment type must stay paired as the constructors set
 * them.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding;
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams;
import com.prilaren.camcorder.helper.ui.RotationLayoutState;
import com.prilaren.camcorder.skin.SkinIconHelper;

import java.util.LinkedHashMap;

public final class CameraOverlayUpdater extends RotationLayoutState {

    /**
     * Fixed by the constructor, 0 to 4; it also decides which cast applyRotation makes on the
     * fragment.
     */
    public final int mode;

    /**
     * Held as the common CameraFragment type, and cast back to the concrete type its mode was
     * built with.
     */
    public final CameraFragment fragment;

    /**
     * Mode 0 assigns no interpolator, so it keeps what the base class provides; mode 4 does the
     * same.
     */
    public CameraOverlayUpdater(CommonCameraFragment commonCameraFragment, ImageView imageView, CameraOverlayLayoutFactory cameraOverlayLayoutFactory) {
        super(imageView, cameraOverlayLayoutFactory);
        mode = 0;
        fragment = commonCameraFragment;
    }

    public CameraOverlayUpdater(CommonCameraFragment commonCameraFragment, ImageView imageView, ViewRotationOffset viewRotationOffset2) {
        super(imageView, viewRotationOffset2);
        mode = 1;
        fragment = commonCameraFragment;
        // Assigned after super(...), so it overrides the base constructor's value; modes 2 and 3
        // use indexes 4 and 5.
        interpolator = new a2.EaseOutInterpolator(2);
    }

    public CameraOverlayUpdater(CommonCameraFragment commonCameraFragment, ConstraintLayout constraintLayout, RotationOffsetBack rotationOffsetBack) {
        super(constraintLayout, rotationOffsetBack);
        mode = 2;
        fragment = commonCameraFragment;
        interpolator = new a2.EaseOutInterpolator(4);
    }

    public CameraOverlayUpdater(CommonCameraFragment commonCameraFragment, ConstraintLayout constraintLayout, LiveModeOffsetCalculator liveModeOffsetCalculator2) {
        super(constraintLayout, liveModeOffsetCalculator2);
        mode = 3;
        fragment = commonCameraFragment;
        interpolator = new a2.EaseOutInterpolator(5);
    }

    /**
     * Mode 4 is the only mode for ImportPhotoCameraFragment and swaps the ratio button's icon by
     * orientation.
     */
    public CameraOverlayUpdater(ImportPhotoCameraFragment importPhotoCameraFragment, ImageView imageView, DefaultOverlayFactory defaultOverlayFactory) {
        super(imageView, defaultOverlayFactory);
        mode = 4;
        fragment = importPhotoCameraFragment;
    }

    /**
     * Modes 0 and 4 need no layouts. In modes 1 to 3, the copy, guide and resize work runs only
     * when endLayout exists.
     */
    @Override
    public final void applyRotation(int i) {
        int mode = this.mode;
        // Reset to 1 on every call, so a guide hidden during one call does not block the next.
        int guideShown = 1;
        // Stays null unless the preview's parent is a ViewGroup.
        ViewGroup viewGroup = null;
        CameraFragment cameraFragment = fragment;
        switch (mode) {
            case 0:
                super.applyRotation(i);
                LinkedHashMap linkedHashMap = SkinIconHelper.configCache;
                CommonCameraFragment commonCameraFragment = (CommonCameraFragment) cameraFragment;
                // SkinIconHelper gets the skin name, the ratio item, the current landscape value
                // and the ratio button to set the icon on.
                SkinIconHelper.setRatioIcon(commonCameraFragment.getCameraVM().getSkinName(), commonCameraFragment.getCameraVM().getRatioItem(), commonCameraFragment.getCameraVM().landscapeFlow.getValue(), commonCameraFragment.binding.btnRatio);
                return;
            case 1:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams = endLayout;
                if (overlayLayoutParams != null) {
                    OverlayLayoutParams overlayLayoutParams2 = startLayout;
                    if (overlayLayoutParams2 != null) {
                        // startParams takes endParams' position and a zero offset; its scale comes
                        // from ExpressionHelpers.interpolate with a 0.3f factor.
                        overlayLayoutParams2.translationX = overlayLayoutParams.translationX;
                        overlayLayoutParams2.translationY = overlayLayoutParams.translationY;
                        // Rotation is blended from both layouts instead of copied; alpha below
                        // goes to zero.
                        overlayLayoutParams2.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams2.rotation, overlayLayoutParams.rotation, 0.3f, overlayLayoutParams.rotation);
                        overlayLayoutParams2.alpha = 0.0f;
                    }
                    // guideShown starts at 1 and drops to 0 when the guide is anything but VISIBLE.
                    CommonCameraFragment commonCameraFragment2 = (CommonCameraFragment) cameraFragment;
                    // Reached even when startLayout is null, since only endLayout guards the guide
                    // step.
                    if (commonCameraFragment2.binding.livePhotoGuide.getVisibility() != View.VISIBLE) {
                        guideShown = 0;
                    }
                    // Re-place the live photo guide only when it is shown and the rotation is a right angle
                    if (guideShown != 0 && i % 90 == 0) {
                        FragmentCommonCameraBinding fragmentCommonCameraBinding = commonCameraFragment2.binding;
                        // Queued with View.post, so GuideUpdateTask mode 0 reads the anchor's rect
                        // later on the UI thread, not inside this call. For example, i=270 gives
                        // 270 % 90 == 0 and posts, while i=45 leaves 45 and skips.
                        fragmentCommonCameraBinding.liveAnchor.post(new GuideUpdateTask(commonCameraFragment2, i, 0));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams3 = endLayout;
                if (overlayLayoutParams3 != null) {
                    OverlayLayoutParams overlayLayoutParams4 = startLayout;
                    if (overlayLayoutParams4 != null) {
                        overlayLayoutParams4.translationX = overlayLayoutParams3.translationX;
                        overlayLayoutParams4.translationY = overlayLayoutParams3.translationY;
                        overlayLayoutParams4.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams4.rotation, overlayLayoutParams3.rotation, 0.3f, overlayLayoutParams3.rotation);
                        overlayLayoutParams4.alpha = 0.0f;
                    }
                    // The resize needs the parent's size, so a parent that is not a ViewGroup
                    // leaves previewView unchanged.
                    ViewParent parent = ((CommonCameraFragment) cameraFragment).binding.previewView.getParent();
                    if (parent instanceof ViewGroup) {
                        viewGroup = (ViewGroup) parent;
                    }
                    if (viewGroup != null) {
                        // The params object is changed below and then set back with
                        // setLayoutParams, which makes the view lay out again at the new width.
                        ViewGroup.LayoutParams layoutParams = ((CommonCameraFragment) cameraFragment).binding.previewView.getLayoutParams();
                        // Width follows the parent's side that is horizontal at the current rotation
                        if (i % 180 == 0) {
                            // For example, angle 0 with a 1080 px wide parent gives (int)(1080 *
                            // 0.9662921) = 1043, because the cast truncates.
                            layoutParams.width = (int) (viewGroup.getWidth() * 0.9662921);
                        } else {
                            // For example, angle 90 with a 2340 px tall parent gives 2261.
                            layoutParams.width = (int) (viewGroup.getHeight() * 0.9662921);
                        }
                        ((CommonCameraFragment) cameraFragment).binding.previewView.setLayoutParams(layoutParams);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                super.applyRotation(i);
                OverlayLayoutParams overlayLayoutParams5 = endLayout;
                if (overlayLayoutParams5 != null) {
                    OverlayLayoutParams overlayLayoutParams6 = startLayout;
                    if (overlayLayoutParams6 != null) {
                        overlayLayoutParams6.translationX = overlayLayoutParams5.translationX;
                        overlayLayoutParams6.translationY = overlayLayoutParams5.translationY;
                        overlayLayoutParams6.rotation = android.support.v4.media.ExpressionHelpers.interpolate(overlayLayoutParams6.rotation, overlayLayoutParams5.rotation, 0.3f, overlayLayoutParams5.rotation);
                        overlayLayoutParams6.alpha = 0.0f;
                    }
                    CommonCameraFragment commonCameraFragment3 = (CommonCameraFragment) cameraFragment;
                    // Same gate as mode 1, here checking portraitGuide's visibility.
                    if (commonCameraFragment3.binding.portraitGuide.getVisibility() != View.VISIBLE) {
                        guideShown = 0;
                    }
                    if (guideShown != 0 && i % 90 == 0) {
                        FragmentCommonCameraBinding fragmentCommonCameraBinding2 = commonCameraFragment3.binding;
                        // Posted on portraitAnchor with GuideUpdateTask mode 1, which also sets
                        // the guide's alignment from the angle.
                        fragmentCommonCameraBinding2.portraitAnchor.post(new GuideUpdateTask(commonCameraFragment3, i, 1));
                        return;
                    }
                    return;
                }
                return;
            default:
                super.applyRotation(i);
                // As built, only mode 4 reaches this branch, which is why the cast to
                // ImportPhotoCameraFragment holds.
                ImportPhotoCameraFragment importPhotoCameraFragment = (ImportPhotoCameraFragment) cameraFragment;
                // A landscape value of true picks the ratio item's horizontal button resource;
                // false picks the normal one.
                if (importPhotoCameraFragment.getCameraVM().landscapeFlow.getValue().booleanValue()) {
                    importPhotoCameraFragment.binding.btnRatio.setImageResource(importPhotoCameraFragment.getCameraVM().getRatioItem().getHorizontalBtnResId());
                    return;
                } else {
                    importPhotoCameraFragment.binding.btnRatio.setImageResource(importPhotoCameraFragment.getCameraVM().getRatioItem().getBtnResId());
                    return;
                }
        }
    }
}
