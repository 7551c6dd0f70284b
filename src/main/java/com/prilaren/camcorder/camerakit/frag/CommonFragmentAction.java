/*
 * Runnables that each do one UI task on the common camera fragment's binding, chosen by a case
 * index fixed at construction. Index 0 shows the live photo guide and index 1 resets zoom to 1x.
 * The remaining indices switch the capture-state icon between a visible animated state and a still
 * skin icon for recording, pause, stop and shot. Cases 2 and up first check isViewDestroyed and do
 * nothing once the view is gone.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.prilaren.camcorder.camerakit.view.LivePhotoModeGuideView;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding;
import com.prilaren.camcorder.skin.SkinIconHelper;

import java.util.LinkedHashMap;

public final class CommonFragmentAction implements Runnable {
    /**
     * Indices 0 to 8 have their own branches in run; any other value repeats the shot animation of
     * index 7.
     */
    public final int caseIndex;
    public final CommonCameraFragment fragment;

    public CommonFragmentAction(CommonCameraFragment commonCameraFragment, int i) {
        this.caseIndex = i;
        this.fragment = commonCameraFragment;
    }

    @Override
    public final void run() {
        CommonCameraFragment fragment = this.fragment;
        switch (this.caseIndex) {
            case 0: {
                FragmentCommonCameraBinding binding = fragment.binding;
                // Highlight the live photo mode entry inside the guide overlay
                Rect opacityRect = binding.livePhotoGuide.getOpacityRect();
                // getGlobalVisibleRect fills the Rect returned by the guide with the tab's
                // on-screen bounds, and only then is the guide made visible.
                binding.tabLivePhoto.getGlobalVisibleRect(opacityRect);
                FragmentCommonCameraBinding binding1 = fragment.binding;
                LivePhotoModeGuideView livePhotoGuide = binding1.livePhotoGuide;
                livePhotoGuide.setVisibility(View.VISIBLE);
                // The tutorial flag is written right after the guide is shown.
                AppDataPrefs.prefs.putBoolean("has_show_live_mode_tutorial", true);
                return;
            }
            case 1: {
                FragmentCommonCameraBinding binding = fragment.binding;
                // Resets zoom in four places at once (slider progress 0, applyZoomProgress(0),
                // zoomRatio 1.0 and the 1.0 label), so all of them agree afterwards.
                binding.zoomSlider.setProgress(0.0F);
                fragment.applyZoomProgress(0.0F);
                fragment.zoomRatio = 1.0F;
                fragment.showZoomRatio(1.0F);
                return;
            }
            case 2:
                if (!fragment.isViewDestroyed()) {
                    FragmentCommonCameraBinding binding = fragment.binding;
                    // Cases 2, 4, 7 and any unlisted index make the icon visible and start an
                    // animation. Cases 3, 5, 6 and 8 hide it and load the still icon for the
                    // current skin.
                    binding.ivCaptureState.setVisibility(View.VISIBLE);
                    fragment.showRecordStateAnimation();
                }
                return;
            case 3:
                if (!fragment.isViewDestroyed()) {
                    FragmentCommonCameraBinding binding = fragment.binding;
                    // The icon is hidden first and then given the record-state image for the
                    // current skin ID.
                    binding.ivCaptureState.setVisibility(View.INVISIBLE);
                    LinkedHashMap skinCache = SkinIconHelper.skinCache;
                    String skinId = fragment.cameraVM().currentSkinId();
                    FragmentCommonCameraBinding binding1 = fragment.binding;
                    ImageView view = binding1.ivCaptureState;
                    SkinIconHelper.setRecordStateIcon(view, skinId);
                }
                return;
            case 4:
                if (!fragment.isViewDestroyed()) {
                    FragmentCommonCameraBinding binding = fragment.binding;
                    binding.ivCaptureState.setVisibility(View.VISIBLE);
                    fragment.showPauseStateAnimation();
                }
                return;
            case 5:
                if (!fragment.isViewDestroyed()) {
                    FragmentCommonCameraBinding binding = fragment.binding;
                    // Same hide-then-set pattern as case 3, using the pause-state icon.
                    binding.ivCaptureState.setVisibility(View.INVISIBLE);
                    LinkedHashMap skinCache = SkinIconHelper.skinCache;
                    String skinId = fragment.cameraVM().currentSkinId();
                    FragmentCommonCameraBinding binding1 = fragment.binding;
                    ImageView view = binding1.ivCaptureState;
                    SkinIconHelper.setPauseStateIcon(view, skinId);
                }
                return;
            case 6:
                if (!fragment.isViewDestroyed()) {
                    FragmentCommonCameraBinding binding = fragment.binding;
                    // Same hide-then-set pattern, using the stop-state icon.
                    binding.ivCaptureState.setVisibility(View.INVISIBLE);
                    LinkedHashMap skinCache = SkinIconHelper.skinCache;
                    String skinId = fragment.cameraVM().currentSkinId();
                    FragmentCommonCameraBinding binding1 = fragment.binding;
                    ImageView view = binding1.ivCaptureState;
                    SkinIconHelper.setStopStateIcon(view, skinId);
                }
                return;
            case 7:
                if (!fragment.isViewDestroyed()) {
                    FragmentCommonCameraBinding binding = fragment.binding;
                    binding.ivCaptureState.setVisibility(View.VISIBLE);
                    fragment.showShotStateAnimation();
                }
                return;
            case 8:
                if (!fragment.isViewDestroyed()) {
                    FragmentCommonCameraBinding binding = fragment.binding;
                    // Same hide-then-set pattern, using the shot-state icon.
                    binding.ivCaptureState.setVisibility(View.INVISIBLE);
                    LinkedHashMap skinCache = SkinIconHelper.skinCache;
                    String skinId = fragment.cameraVM().currentSkinId();
                    FragmentCommonCameraBinding binding1 = fragment.binding;
                    ImageView view = binding1.ivCaptureState;
                    SkinIconHelper.setShotStateIcon(view, skinId);
                }
                return;
            default:
                if (!fragment.isViewDestroyed()) {
                    FragmentCommonCameraBinding binding = fragment.binding;
                    binding.ivCaptureState.setVisibility(View.VISIBLE);
                    fragment.showShotStateAnimation();
                }
                return;
        }
    }
}
