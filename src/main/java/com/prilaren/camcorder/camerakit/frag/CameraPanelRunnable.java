/*
 * Runs one deferred UI step for a camera fragment, chosen by an integer action code.
 * Panel-switching steps set the fragment's activeMode, hide the outgoing view and call
 * animatePanels with the view lists to animate and a new CameraPanelRunnable whose code reveals
 * the destination view. The shared state is the fragment's activeMode and its binding views. Most
 * steps that change the panel return early when isActivityGone is true. Other steps register
 * rotate targets, build animators, place the portrait guide, or play and release the capture-state
 * animations.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.graphics.Rect;
import android.view.View;

import com.prilaren.camcorder.camerakit.manager.TrialManager;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.helper.ui.ViewRotateTarget;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.purchase.PurchaseManager3;
import com.prilaren.camcorder.skin.SkinIconHelper;

import java.util.ArrayList;

/**
 * A deferred UI step of {@link CommonCameraFragment}; {@code action} selects which
 * panel transition or view update runs.
 */
public final class CameraPanelRunnable implements Runnable {

    /**
     * Code chosen in run's switch. Values 0 through 28 have their own branches, and every other
     * value falls to the default branch.
     */
    public final int action;
    /**
     * Fragment whose binding views, activeMode and helpers the branches read or change; it is held
     * by this final field for as long as the runnable lives.
     */
    public final CommonCameraFragment fragment;

    /**
     * Both fields are fixed here, so an instance performs the same step each time it runs.
     * Transitions create a new instance with the follow-up code rather than reusing this one.
     */
    public CameraPanelRunnable(CommonCameraFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Branches that switch panels check isActivityGone first and return without touching views
     * when it is true. Branches that only set one view's visibility, or only run setup, skip that
     * check.
     */
    @Override
    public final void run() {
        int action = this.action;
        // 0 shows the trial label, any other value hides it
        int hideTrial = 1;
        CommonCameraFragment commonCameraFragment = this.fragment;
        // Transition hand-offs: 0 to 10 for temperature; 1 to 19 for record or to 20 for menu; 4
        // to 16, 9 to 11 and 18 to 23 for menu with side and bottom views; 6 to 12 for delay; 8 to
        // 21 for menu.
        switch (action) {
            case 0:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                View view;
                // The view hidden depends on the panel being left. An activeMode other than these
                // four reaches the default and throws IllegalStateException, so a new PanelMode
                // value needs a case here.
                switch (commonCameraFragment.activeMode) {
                    case DELAY:
                        view = commonCameraFragment.binding.delayGroup;
                        break;
                    case TEMPERATURE:
                        view = commonCameraFragment.binding.temperatureSeekbar;
                        break;
                    case MENU:
                        view = commonCameraFragment.binding.menuGroup;
                        break;
                    case RECORD:
                        view = commonCameraFragment.binding.ivRecordFlash;
                        break;
                    default:
                        throw new IllegalStateException();
                }
                // The outgoing panel is made INVISIBLE before the mode changes. The
                // temperature seekbar is made VISIBLE again only by action 10, after the animation
                // ends.
                view.setVisibility(View.INVISIBLE);
                commonCameraFragment.activeMode = PanelMode.TEMPERATURE;
                // Only the list from lazyState is animated, with no side or bottom lists, unlike
                // actions 4, 9 and 18.
                commonCameraFragment.animatePanels(new ArrayList[]{(ArrayList) commonCameraFragment.lazyState.getValue()}, new CameraPanelRunnable(commonCameraFragment, 10), null);
                return;
            case 1:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // The seekbar is hidden whichever destination is chosen below.
                commonCameraFragment.binding.temperatureSeekbar.setVisibility(View.INVISIBLE);
                // RECORD is chosen only when both conditions hold. Recording with the record flash
                // enabled gives RECORD and follow-up 19. Not recording, or the flash disabled,
                // gives MENU and follow-up 20.
                if (commonCameraFragment.getCameraVM().recording.getValue().booleanValue() && commonCameraFragment.isRecordFlashEnabled()) {
                    commonCameraFragment.activeMode = PanelMode.RECORD;
                    commonCameraFragment.animatePanels(new ArrayList[]{commonCameraFragment.getRecordViews()}, new CameraPanelRunnable(commonCameraFragment, 19), null);
                    return;
                } else {
                    commonCameraFragment.activeMode = PanelMode.MENU;
                    commonCameraFragment.animatePanels(new ArrayList[]{commonCameraFragment.getMenuItems()}, new CameraPanelRunnable(commonCameraFragment, 20), null);
                    return;
                }
            case 2:
                // Registers these binding views with the rotate helper, then builds each animator.
                // tvProgress and btnExport are added afterwards as targets rather than as plain
                // views.
                commonCameraFragment.getRotateHelper().addViews(commonCameraFragment.binding.ivFlash, commonCameraFragment.binding.ivFlip, commonCameraFragment.binding.ivFrame, commonCameraFragment.binding.ivFrame, commonCameraFragment.binding.ivDelay, commonCameraFragment.binding.ivGrid, commonCameraFragment.binding.ivLens, commonCameraFragment.binding.btnCameraList, commonCameraFragment.binding.btnCamera, commonCameraFragment.binding.ivRecordFlash, commonCameraFragment.binding.btnBack, commonCameraFragment.binding.btnAlbum, commonCameraFragment.binding.btnCapture, commonCameraFragment.binding.flashView, commonCameraFragment.binding.btnSetting, commonCameraFragment.binding.btnClose, commonCameraFragment.binding.timerTag, commonCameraFragment.binding.specialEffectTag, commonCameraFragment.binding.noPermissionTag);
                commonCameraFragment.setupVAnimator();
                commonCameraFragment.setupFocusAnimator();
                commonCameraFragment.setupMarkerAnimator();
                commonCameraFragment.setupOppositeAnimator();
                commonCameraFragment.setupSwitchAnimator();
                commonCameraFragment.setupRecordAnimator();
                commonCameraFragment.setupSmallAnimator();
                commonCameraFragment.setupFlipAnimator();
                // tvProgress is wrapped in a ViewRotateTarget with ZoomCoverStyleFactory.
                // btnExport goes into a CameraOverlayUpdater that also holds the fragment.
                commonCameraFragment.getRotateHelper().addTargets(new ViewRotateTarget(commonCameraFragment.binding.tvProgress, ZoomCoverStyleFactory.INSTANCE));
                commonCameraFragment.getRotateHelper().addTargets(new CameraOverlayUpdater(commonCameraFragment, commonCameraFragment.binding.btnExport, CameraOverlayLayoutFactory.INSTANCE));
                return;
            case 3:
                // getGlobalVisibleRect writes btnPortrait's on-screen visible bounds into the Rect
                // object taken from the guide, filling it in place rather than returning new
                // bounds.
                Rect rect = commonCameraFragment.binding.portraitGuide.getRect();
                commonCameraFragment.binding.btnPortrait.getGlobalVisibleRect(rect);
                commonCameraFragment.binding.portraitGuide.setVisibility(View.VISIBLE);
                // The flag is written after the guide becomes visible, recording under
                // has_show_portrait_guide that the guide was shown.
                AppDataPrefs.INSTANCE.putBoolean("has_show_portrait_guide", true);
                return;
            case 4:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                commonCameraFragment.activeMode = PanelMode.MENU;
                // Unlike actions 1 and 8, this return to MENU also animates menuSideViews and
                // menuBottomViews. Its follow-up 16 restores the mode-switch, pro and trial views.
                commonCameraFragment.animatePanels(new ArrayList[]{commonCameraFragment.getMenuItems(), (ArrayList) commonCameraFragment.menuSideViews.getValue(), (ArrayList) commonCameraFragment.menuBottomViews.getValue()}, new CameraPanelRunnable(commonCameraFragment, 16), null);
                return;
            case 5:
                commonCameraFragment.refreshLayout();
                return;
            case 6:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // Mode is set to DELAY and the menu group hidden before delayViews animate;
                // follow-up 12 shows delayGroup.
                commonCameraFragment.activeMode = PanelMode.DELAY;
                commonCameraFragment.binding.menuGroup.setVisibility(View.INVISIBLE);
                commonCameraFragment.animatePanels(new ArrayList[]{(ArrayList) commonCameraFragment.delayViews.getValue()}, new CameraPanelRunnable(commonCameraFragment, 12), null);
                return;
            case 7:
                // Maps displayScale linearly from 1..10 onto 0..1. A scale of 1 gives 0, 5.5 gives
                // 0.5 and 10 gives 1; scales outside 1..10 give progress outside 0..1.
                commonCameraFragment.binding.scaleSeekbar.setProgress((CameraFragment.displayScale - 1.0f) / 9.0f);
                return;
            case 8:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                commonCameraFragment.activeMode = PanelMode.MENU;
                // Leaving the delay panel, delayGroup is hidden and only the menu items animate
                // back; follow-up 21 shows menuGroup.
                commonCameraFragment.binding.delayGroup.setVisibility(View.INVISIBLE);
                commonCameraFragment.animatePanels(new ArrayList[]{commonCameraFragment.getMenuItems()}, new CameraPanelRunnable(commonCameraFragment, 21), null);
                return;
            case 9:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // The slider group and the temperature seekbar are both hidden before the return
                // to MENU, so neither stays on screen while the menu animates in.
                commonCameraFragment.binding.sliderGroup.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.temperatureSeekbar.setVisibility(View.INVISIBLE);
                commonCameraFragment.activeMode = PanelMode.MENU;
                commonCameraFragment.animatePanels(new ArrayList[]{commonCameraFragment.getMenuItems(), (ArrayList) commonCameraFragment.menuSideViews.getValue(), (ArrayList) commonCameraFragment.menuBottomViews.getValue()}, new CameraPanelRunnable(commonCameraFragment, 11), null);
                return;
            case 10:
                commonCameraFragment.binding.temperatureSeekbar.setVisibility(View.VISIBLE);
                return;
            case 11:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // btnPro is shown only for users who are not pro. For pro users its visibility is
                // left as it was, for example GONE after action 15.
                if (!PurchaseManager3.INSTANCE.isProUser()) {
                    commonCameraFragment.binding.btnPro.setVisibility(0);
                }
                commonCameraFragment.binding.modeSwitchGroup.setVisibility(View.VISIBLE);
                CommonCameraFragment.updateMenuState(commonCameraFragment);
                View trialView = commonCameraFragment.binding.tvTrial;
                // hideTrial drops to 0 only when the current camera's id has a trial and the user
                // is not pro. Then the label gets 0, View.VISIBLE; otherwise it gets 4,
                // View.INVISIBLE. The current camera value is cast to AnalogCamera to read the id.
                if (TrialManager.hasTrial(((AnalogCamera) commonCameraFragment.getCameraVM().currentCamera.getValue()).getId()) && !PurchaseManager3.INSTANCE.isProUser()) {
                    hideTrial = 0;
                }
                trialView.setVisibility(hideTrial != 0 ? 4 : 0);
                return;
            case 12:
                commonCameraFragment.binding.delayGroup.setVisibility(View.VISIBLE);
                return;
            case 13:
                // Actions 13 and 14 perform the same step of hiding menuGroup.
                commonCameraFragment.binding.menuGroup.setVisibility(View.INVISIBLE);
                return;
            case 14:
                commonCameraFragment.binding.menuGroup.setVisibility(View.INVISIBLE);
                return;
            case 15:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // Hides the mode-switch row and the trial label. btnPro gets 8, View.GONE, and
                // gives up its layout space, while the others become INVISIBLE and keep theirs.
                // Actions 11, 16 and 23 show these again.
                commonCameraFragment.binding.ivSwitchMode.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.ivLiveTag.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.tvSwitchMode.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.tvTrial.setVisibility(4);
                commonCameraFragment.binding.modeSwitchGroup.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.btnPro.setVisibility(8);
                return;
            case 16:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // Same restore step as action 11, reached as the follow-up of action 4.
                if (!PurchaseManager3.INSTANCE.isProUser()) {
                    commonCameraFragment.binding.btnPro.setVisibility(0);
                }
                commonCameraFragment.binding.modeSwitchGroup.setVisibility(View.VISIBLE);
                CommonCameraFragment.updateMenuState(commonCameraFragment);
                View trialView2 = commonCameraFragment.binding.tvTrial;
                if (TrialManager.hasTrial(((AnalogCamera) commonCameraFragment.getCameraVM().currentCamera.getValue()).getId()) && !PurchaseManager3.INSTANCE.isProUser()) {
                    hideTrial = 0;
                }
                trialView2.setVisibility(hideTrial != 0 ? 4 : 0);
                return;
            case 17:
                commonCameraFragment.binding.sliderGroup.setVisibility(View.VISIBLE);
                // Reveals the slider group and re-enables the temperature icon and seekbar. Action
                // 24 reveals the slider group without touching their enabled state.
                commonCameraFragment.binding.ivTemperature.setEnabled(true);
                commonCameraFragment.binding.temperatureSeekbar.setEnabled(true);
                return;
            case 18:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // Same MENU transition and view lists as actions 4 and 9, but with follow-up 23.
                commonCameraFragment.activeMode = PanelMode.MENU;
                commonCameraFragment.animatePanels(new ArrayList[]{commonCameraFragment.getMenuItems(), (ArrayList) commonCameraFragment.menuSideViews.getValue(), (ArrayList) commonCameraFragment.menuBottomViews.getValue()}, new CameraPanelRunnable(commonCameraFragment, 23), null);
                return;
            case 19:
                commonCameraFragment.binding.ivRecordFlash.setVisibility(View.VISIBLE);
                return;
            case 20:
                commonCameraFragment.binding.menuGroup.setVisibility(View.VISIBLE);
                return;
            case 21:
                commonCameraFragment.binding.menuGroup.setVisibility(View.VISIBLE);
                return;
            case 22:
                // Removes each rotate target held in a fragment field from the rotate helper. The
                // removals are interleaved, in the order shown, with the same animator setups that
                // action 2 runs.
                commonCameraFragment.getRotateHelper().removeTarget(commonCameraFragment.ivNoPermissionTagRotateModel);
                commonCameraFragment.setupVAnimator();
                commonCameraFragment.getRotateHelper().removeTarget(commonCameraFragment.recordingSetRotateModel);
                commonCameraFragment.setupFocusAnimator();
                commonCameraFragment.getRotateHelper().removeTarget(commonCameraFragment.frameOnRotateModel);
                commonCameraFragment.setupMarkerAnimator();
                commonCameraFragment.getRotateHelper().removeTarget(commonCameraFragment.specialEffectOnModel);
                commonCameraFragment.setupOppositeAnimator();
                commonCameraFragment.getRotateHelper().removeTarget(commonCameraFragment.livePhotoRotateModel);
                commonCameraFragment.setupSwitchAnimator();
                commonCameraFragment.getRotateHelper().removeTarget(commonCameraFragment.portraitModeModel);
                commonCameraFragment.setupRecordAnimator();
                commonCameraFragment.getRotateHelper().removeTarget(commonCameraFragment.portraitExperienceModel);
                commonCameraFragment.setupSmallAnimator();
                commonCameraFragment.getRotateHelper().removeTarget(commonCameraFragment.colorTemperatureModel);
                commonCameraFragment.setupFlipAnimator();
                return;
            case 23:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // Same restore step as actions 11 and 16, reached as the follow-up of action 18.
                if (!PurchaseManager3.INSTANCE.isProUser()) {
                    commonCameraFragment.binding.btnPro.setVisibility(0);
                }
                commonCameraFragment.binding.modeSwitchGroup.setVisibility(View.VISIBLE);
                CommonCameraFragment.updateMenuState(commonCameraFragment);
                View trialView3 = commonCameraFragment.binding.tvTrial;
                if (TrialManager.hasTrial(((AnalogCamera) commonCameraFragment.getCameraVM().currentCamera.getValue()).getId()) && !PurchaseManager3.INSTANCE.isProUser()) {
                    hideTrial = 0;
                }
                trialView3.setVisibility(hideTrial != 0 ? 4 : 0);
                return;
            case 24:
                commonCameraFragment.binding.sliderGroup.setVisibility(View.VISIBLE);
                return;
            case 25:
                // Caps tvCameraName's maximum text size at 12 through that view's own
                // setMaxTextSize.
                commonCameraFragment.binding.tvCameraName.setMaxTextSize(12);
                return;
            case 26:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // The capture-state icon is hidden before SkinIconHelper plays the capture
                // animation on that same view for the current skin name.
                commonCameraFragment.binding.ivCaptureState.setVisibility(View.INVISIBLE);
                SkinIconHelper.playCaptureStateAnim(commonCameraFragment.binding.ivCaptureState, commonCameraFragment.getCameraVM().getSkinName());
                return;
            case 27:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                // Shows the icon again and releases the fragment's pag views. Action 28 does the
                // same but releases overlays instead.
                commonCameraFragment.binding.ivCaptureState.setVisibility(View.VISIBLE);
                commonCameraFragment.releasePagViews();
                return;
            case 28:
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                commonCameraFragment.binding.ivCaptureState.setVisibility(View.VISIBLE);
                commonCameraFragment.releaseOverlays();
                return;
            default:
                // Any action not matched above, including negative values and values above 28,
                // lands here and plays the record-state animation on ivCaptureState, the record
                // counterpart of action 26.
                if (commonCameraFragment.isActivityGone()) {
                    return;
                }
                commonCameraFragment.binding.ivCaptureState.setVisibility(View.INVISIBLE);
                SkinIconHelper.playRecordStateAnim(commonCameraFragment.binding.ivCaptureState, commonCameraFragment.getCameraVM().getSkinName());
                return;
        }
    }
}
