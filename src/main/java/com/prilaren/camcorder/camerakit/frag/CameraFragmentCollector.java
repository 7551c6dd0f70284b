/*
 * Receives values from flows the camera fragment collects and applies each one to the fragment or
 * its preview view, with the case index fixed at construction naming the flow this instance
 * serves. emit casts the value to the type its case expects. It then handles it inline or hands it
 * to handleFlashValue (integer cases 7 to 9) or applyCaptureFlag (boolean cases 5, 10, 11 and any
 * index outside 0 to 12). Both helpers switch on the same index, so each index lands on exactly
 * one branch. Every path returns Unit, and the continuation is passed along but never used.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.camerakit.manager.TrialManager;
import com.prilaren.camcorder.camerakit.view.CameraPreviewView;
import com.prilaren.camcorder.camerakit.view.CustomPreview;
import com.prilaren.camcorder.camerakit.videocapture.CustomVideoCapture;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.model.skin.SkinSwitchConfig;
import com.prilaren.camcorder.model.specialeffect.SpecialEffect;
import com.prilaren.camcorder.skin.SkinConfigRepository;
import com.prilaren.camcorder.skin.SkinIconHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CameraFragmentCollector implements FlowCollector {
    /**
     * Indices 0 to 12 have their own branches in emit; any other value reaches the portrait branch
     * of applyCaptureFlag.
     */
    public final int caseIndex;
    public final CameraFragment fragment;

    public CameraFragmentCollector(CameraFragment cameraFragment, int i) {
        this.caseIndex = i;
        this.fragment = cameraFragment;
    }

    /**
     * emit sends cases 7, 8 and 9 here. Index 7 ignores the value and sets status 1003, index 8
     * applies the value as flash mode, and index 9 falls to default and passes the value to
     * onStateChanged.
     */
    public final Object handleFlashValue(int value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        CameraFragment fragment = this.fragment;
        switch (this.caseIndex) {
            case 7:
                fragment.getRecordStateVM().setStatus(1003);
                return unit;
            case 8: {
                CameraPreviewView cameraView = fragment.cameraView;
                if (cameraView != null) {
                    cameraView.applyFlashMode(value);
                    boolean flashOn;
                    // The flash button is selected when the view reports mode 1002 or 1001 after
                    // the value has been applied; any other mode clears it.
                    if (cameraView.getFlashMode() != 1002 && cameraView.getFlashMode() != 1001) {
                        flashOn = false;
                    } else {
                        flashOn = true;
                    }
                    ImageView btnFlashMode = fragment.btnFlashMode;
                    btnFlashMode.setSelected(flashOn);
                }
                return unit;
            }
            default:
                fragment.onStateChanged(value);
                return unit;
        }
    }

    /**
     * emit sends boolean cases 5, 10, 11 and any index outside 0 to 12 here.
     */
    public final Object applyCaptureFlag(boolean enabled, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        CameraFragment fragment = this.fragment;
        switch (this.caseIndex) {
            case 5: {
                CameraPreviewView cameraView = fragment.cameraView;
                // Auto color temperature is set in three places: the view, its custom preview and
                // its video capture. A missing preview or capture is skipped, and with no view
                // nothing changes.
                if (cameraView != null) {
                    cameraView.setAutoColorTemperature(enabled);
                    CustomPreview preview = cameraView.customPreview;
                    if (preview != null) {
                        preview.setAutoColorTemperature(enabled);
                    }
                    CustomVideoCapture videoCapture = cameraView.videoCapture;
                    if (videoCapture != null) {
                        videoCapture.autoColorTemperature = enabled;
                    }
                }
                return unit;
            }
            case 10:
                fragment.ivTemperature.setSelected(enabled);
                return unit;
            case 11:
                // Only true sets status 1003; false leaves the record status as it is.
                if (enabled) {
                    fragment.getRecordStateVM().setStatus(1003);
                }
                return unit;
            default: {
                // Applies portrait mode with the same three-place update as the color temperature
                // case.
                CameraPreviewView cameraView = fragment.cameraView;
                if (cameraView != null) {
                    cameraView.setEnablePortrait(enabled);
                    CustomPreview preview = cameraView.customPreview;
                    if (preview != null) {
                        preview.setEnablePortrait(enabled);
                    }
                    CustomVideoCapture videoCapture = cameraView.videoCapture;
                    if (videoCapture != null) {
                        videoCapture.enablePortrait = enabled;
                    }
                }
                return unit;
            }
        }
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        CameraFragment fragment = this.fragment;
        switch (this.caseIndex) {
            case 0:
                // Cases 0 to 2 cast the value directly, so a value of any other type throws
                // ClassCastException.
                fragment.setCamera((AnalogCamera) value);
                return unit;
            case 1:
                fragment.setFrame((CameraFrame) value);
                return unit;
            case 2:
                fragment.setEffect((SpecialEffect) value);
                return unit;
            case 3:
                fragment.onFirstFrame();
                return unit;
            case 4: {
                // The Number cast accepts any boxed numeric type. The progress reaches the view,
                // preview and video capture in the same way as the boolean flags.
                float progress = ((Number) value).floatValue();
                CameraPreviewView cameraView = fragment.cameraView;
                if (cameraView != null) {
                    cameraView.setColorTemperatureProgress(progress);
                    CustomPreview preview = cameraView.customPreview;
                    if (preview != null) {
                        preview.setColorTemperatureProgress(progress);
                    }
                    CustomVideoCapture videoCapture = cameraView.videoCapture;
                    if (videoCapture != null) {
                        videoCapture.colorTemperatureProgress = progress;
                    }
                }
                return unit;
            }
            case 5:
                applyCaptureFlag((Boolean) value, continuation);
                return unit;
            case 6: {
                P status = (P) value;
                View btnVip = fragment.btnVip;
                // 8 is View.GONE and 0 is View.VISIBLE: the VIP button is hidden for a pro status
                // and shown otherwise. Trial visibility is then recalculated.
                btnVip.setVisibility(PKt.isPro(status) ? 8 : 0);
                fragment.updateTrialVisibility();
                return unit;
            }
            case 7:
                handleFlashValue(((Number) value).intValue(), continuation);
                return unit;
            case 8:
                handleFlashValue(((Number) value).intValue(), continuation);
                return unit;
            case 9:
                handleFlashValue(((Number) value).intValue(), continuation);
                return unit;
            case 10:
                applyCaptureFlag((Boolean) value, continuation);
                return unit;
            case 11:
                applyCaptureFlag((Boolean) value, continuation);
                return unit;
            case 12: {
                String trialKey = (String) value;
                TextView tvTrial = fragment.tvTrial;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Builds the trial label from the key. TrailManager gives the remaining count,
                // TrialManager.canUpdate picks one of two templates, and the count is formatted
                // into that template.
                String count = String.valueOf(TrailManager.remainingTimes(trialKey));
                String template = fragment.getString(TrialManager.canUpdate(trialKey)
                        ? R.string.today_can_try_x_time : R.string.remain_trial_x_times);
                String text = String.format(template, Arrays.copyOf(new Object[]{count}, 1));
                builder.append(text);
                // The highlight starts at the first occurrence of the count text in the formatted
                // string. For example, count 12 found at index 5 colors characters 5 and 6.
                int start = text.indexOf(count);
                LinkedHashMap skinCache = SkinIconHelper.configCache;
                String skinId = fragment.getCameraVM().currentSkinId();
                SkinSwitchConfig config = SkinIconHelper.getSkinConfig(SkinConfigRepository.Companion.findSkin(skinId));
                // Skins other than the default one bring their own highlight color
                int color = !Objects.equals(config, SkinIconHelper.getDefaultConfig())
                        ? Color.parseColor(config.getTrialTimeColor()) : Color.parseColor("#F47B5F");
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. Wrapping the builder in a
                // SpannedString hands the view an immutable copy.
                builder.setSpan(new ForegroundColorSpan(color), start, count.length() + start, 17);
                tvTrial.setText(new SpannedString(builder));
                return unit;
            }
            default:
                applyCaptureFlag((Boolean) value, continuation);
                return unit;
        }
    }
}
