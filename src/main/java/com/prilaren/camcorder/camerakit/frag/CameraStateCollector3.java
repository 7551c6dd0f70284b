/*
 * Collects Flow emissions for a CommonCameraFragment and updates its camera controls, with an
 * integer kind fixed at construction choosing which flow it serves. emit handles kinds 2 and 3
 * inline (pro unlock state and ratio/long pairs); every other kind casts the value to Boolean and
 * passes it to updateState. updateState drives fade animations for the menu/delay and temperature
 * panels, the portrait-mode UI and its prompt coroutine, the seekbar's auto flag, or a frame ratio
 * check. Both methods return Unit directly and never suspend.
 */
package com.prilaren.camcorder.camerakit.frag;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.model.camera.CameraRatioItem;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.purchase.PurchaseManager3;

import java.util.ArrayList;

import app.device.DeviceCompat;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CameraStateCollector3 implements FlowCollector {
    public final int kind;
    public final CommonCameraFragment fragment;

    public CameraStateCollector3(CommonCameraFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Only emit calls this, with the Boolean it received; kinds 2 and 3 never arrive here, because
     * emit handles them itself.
     */
    public final Object updateState(boolean enabled, Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        CommonCameraFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                // true animates the menu items with panel action 6; false animates the lazily
                // built delay items with panel action 8.
                if (enabled) {
                    fragment.startFadeAnimation(new ArrayList[]{fragment.getMenuItems()}, null,
                            new CameraPanelRunnable(fragment, 6));
                } else {
                    fragment.startFadeAnimation(new ArrayList[]{(ArrayList) fragment.delayItems.getValue()}, null,
                            new CameraPanelRunnable(fragment, 8));
                }
                return unit;
            case 1: {
                AppDataPrefs prefs = AppDataPrefs.INSTANCE;
                // The guide flag is written only the first time portrait is enabled; a false
                // emission never touches it.
                if (!prefs.getBoolean2("has_show_portrait_guide", false) && enabled) {
                    prefs.putBoolean("has_show_portrait_guide", true);
                }
                View clModePortrait = fragment.binding.clModePortrait;
                // The portrait toggle becomes INVISIBLE, keeping its layout space, when
                // DeviceCompat.isSupported is false.
                clModePortrait.setVisibility(!DeviceCompat.isSupported ? View.INVISIBLE : View.VISIBLE);
                fragment.binding.ivPortraitMode.setSelected(enabled);
                String string = fragment.getString(enabled ? R.string.portrait_mode_on : R.string.portrait_mode_off);
                fragment.binding.tvPortraitMode.setText(string);
                View clPortraitExperience = fragment.binding.clPortraitExperience;
                // The experience banner shows only for non-pro users with portrait on; 0 and 4 are
                // VISIBLE and INVISIBLE.
                clPortraitExperience.setVisibility(enabled && !PurchaseManager3.INSTANCE.isProUser() ? 0 : 4);
                if (enabled && !PurchaseManager3.INSTANCE.isProUser()) {
                    com.bumptech.glide.Analytics.logPortrait("\u9996\u9875\u4eba\u50cf_\u63d0\u9192");
                }
                // The first emission only records the initial state; later ones restart the prompt job.
                if (!fragment.isReady) {
                    fragment.isReady = true;
                } else {
                    // Cancelling the previous job before launching keeps a quick on/off sequence
                    // from leaving an older toggler running alongside the new one.
                    kotlinx.coroutines.Job job = fragment.coroutineJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    // Launched in the fragment's lifecycle scope, so it is also cancelled when
                    // that lifecycle is destroyed.
                    fragment.coroutineJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortraitPromptToggler(fragment, null));
                }
                return unit;
            }
            case 4: {
                fragment.binding.ivTemperature.setSelected(enabled);
                if (enabled) {
                    View temperatureSeekbar = fragment.binding.temperatureSeekbar;
                    // Animates only when the seekbar is not already VISIBLE, so a repeated true
                    // emission doesn't replay the fade.
                    if (temperatureSeekbar.getVisibility() != View.VISIBLE) {
                        fragment.startFadeAnimation(new ArrayList[]{fragment.getModeItems()}, null,
                                new CameraPanelRunnable(fragment, 0));
                    }
                } else {
                    View temperatureSeekbar = fragment.binding.temperatureSeekbar;
                    // Likewise for false: no animation once the seekbar is INVISIBLE, though a
                    // GONE seekbar would still animate.
                    if (temperatureSeekbar.getVisibility() != View.INVISIBLE) {
                        fragment.startFadeAnimation(new ArrayList[]{(ArrayList) fragment.lazyState.getValue()}, null,
                                new CameraPanelRunnable(fragment, 1));
                    }
                }
                return unit;
            }
            case 5:
                fragment.binding.temperatureSeekbar.setAuto(enabled);
                return unit;
            default:
                // A false value does nothing here; only true triggers checkFrameRatio.
                if (enabled) {
                    fragment.checkFrameRatio();
                }
                return unit;
        }
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        CommonCameraFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                updateState((Boolean) value, continuation);
                return unit;
            case 1:
                updateState((Boolean) value, continuation);
                return unit;
            case 2: {
                // Kind 2 receives the pro unlock state; 0 and 8 are VISIBLE and GONE for the pro
                // badge, and the experience banner also needs portrait to be open in the camera
                // view model's current flow value.
                P proUnlocks = (P) value;
                View ivPortraitPro = fragment.binding.ivPortraitPro;
                ivPortraitPro.setVisibility(!PKt.isPro(proUnlocks) ? 0 : 8);
                View clPortraitExperience = fragment.binding.clPortraitExperience;
                clPortraitExperience.setVisibility(
                        ((Boolean) fragment.getCameraVM().portraitOpenedFlow.getValue()).booleanValue()
                                && !PKt.isPro(proUnlocks) ? 0 : 4);
                return unit;
            }
            case 3: {
                // Kind 3 receives a ratio item paired with a long; both updates are posted to the
                // views' message queues rather than run inline.
                kotlin.Pair pair = (kotlin.Pair) value;
                CameraRatioItem cameraRatioItem = (CameraRatioItem) pair.component1();
                long l = ((Number) pair.component2()).longValue();
                fragment.binding.ratioFrame.post(new CommonFragmentAction(fragment, 1));
                fragment.binding.previewContainer.post(
                        new androidx.camera.core.impl.PreviewSoundOrRatioTask(fragment, cameraRatioItem, l, 2));
                return unit;
            }
            case 4:
                updateState((Boolean) value, continuation);
                return unit;
            case 5:
                updateState((Boolean) value, continuation);
                return unit;
            default:
                updateState((Boolean) value, continuation);
                return unit;
        }
    }
}
