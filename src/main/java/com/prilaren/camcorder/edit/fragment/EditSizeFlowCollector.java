/*
 * Keeps the size-editing panel's controls in step with two flows, chosen by type. Type 0 receives
 * CropRatio values and sets the selected state of six ratio button groups. Any other type receives
 * playback positions and updates the time label and seek bar. Every binding access re-reads
 * editSizePanel.binding and throws the Kotlin uninitialized-property error if it is null, so
 * emissions must only arrive while the panel's views exist. The position branch also depends on
 * the edit view model's trimStartFlow and the panel's sizeChanged flag.
 */
package com.prilaren.camcorder.edit.fragment;

import androidx.constraintlayout.widget.Group;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.databinding.FragmentEditSizeBinding;
import com.prilaren.camcorder.edit.vm.CropRatio;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EditSizeFlowCollector implements FlowCollector {

    /**
     * 0 means emitted values are CropRatio; every other value means they are Numbers holding a
     * position.
     */
    public final int type;
    public final EditSizePanel panel;

    public EditSizeFlowCollector(EditSizePanel editSizePanel, int type) {
        this.type = type;
        this.panel = editSizePanel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        EditSizePanel editSizePanel = this.panel;
        switch (type) {
            case 0:
                CropRatio cropRatio = (CropRatio) obj;
                FragmentEditSizeBinding fragmentEditSizeBinding = editSizePanel.binding;
                if (fragmentEditSizeBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // Each group gets an explicit true or false, so the previous selection is cleared
                // without being tracked. A ratio outside these six leaves all six groups
                // unselected.
                Group group = fragmentEditSizeBinding.btn4By5;
                Intrinsics.checkNotNullExpressionValue(group, "btn4By5");
                CropRatio cropRatio2 = CropRatio.RATIO_4_5;
                // selected starts true and is only used for the last group, where it drops to
                // false unless the ratio is RATIO_3_2.
                boolean selected = true;
                AppHelpers.setGroupSelected(group, cropRatio == cropRatio2);
                FragmentEditSizeBinding fragmentEditSizeBinding2 = editSizePanel.binding;
                if (fragmentEditSizeBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                Group group2 = fragmentEditSizeBinding2.btn5By4;
                Intrinsics.checkNotNullExpressionValue(group2, "btn5By4");
                AppHelpers.setGroupSelected(group2, cropRatio == CropRatio.RATIO_5_4);
                FragmentEditSizeBinding fragmentEditSizeBinding3 = editSizePanel.binding;
                if (fragmentEditSizeBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                Group group3 = fragmentEditSizeBinding3.btn9By16;
                Intrinsics.checkNotNullExpressionValue(group3, "btn9By16");
                AppHelpers.setGroupSelected(group3, cropRatio == CropRatio.RATIO_9_16);
                FragmentEditSizeBinding fragmentEditSizeBinding4 = editSizePanel.binding;
                if (fragmentEditSizeBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                Group group4 = fragmentEditSizeBinding4.btn16By9;
                Intrinsics.checkNotNullExpressionValue(group4, "btn16By9");
                AppHelpers.setGroupSelected(group4, cropRatio == CropRatio.RATIO_16_9);
                FragmentEditSizeBinding fragmentEditSizeBinding5 = editSizePanel.binding;
                if (fragmentEditSizeBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                Group group5 = fragmentEditSizeBinding5.btn2By3;
                Intrinsics.checkNotNullExpressionValue(group5, "btn2By3");
                AppHelpers.setGroupSelected(group5, cropRatio == CropRatio.RATIO_2_3);
                FragmentEditSizeBinding fragmentEditSizeBinding6 = editSizePanel.binding;
                if (fragmentEditSizeBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                Group group6 = fragmentEditSizeBinding6.btn3By2;
                Intrinsics.checkNotNullExpressionValue(group6, "btn3By2");
                if (cropRatio != CropRatio.RATIO_3_2) {
                    selected = false;
                }
                AppHelpers.setGroupSelected(group6, selected);
                return unitValue;
            default:
                // Position relative to the clip start, shown as mm:ss
                long longValue = ((Number) obj).longValue();
                // Positions are in microseconds and made relative to the trim start. For example,
                // an emitted 95,000,000 with trimStartFlow at 5,000,000 gives 90,000,000.
                long position = longValue - ((Number) editSizePanel.getEditVM().trimStartFlow.getValue()).longValue();
                FragmentEditSizeBinding fragmentEditSizeBinding7 = editSizePanel.binding;
                if (fragmentEditSizeBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                Locale locale = Locale.US;
                Object[] args = new Object[2];
                // Minutes are whole minutes and are not wrapped at 60, so 61 minutes prints as 61.
                // Seconds are the remainder within the minute: 90,000,000 µs gives 1 and 90 % 60 =
                // 30, shown as 01:30.
                args[0] = TimeUnit.MICROSECONDS.toMinutes(position);
                args[1] = TimeUnit.MICROSECONDS.toSeconds(position) % 60;
                // Locale.US keeps the formatted digits ASCII whatever the device locale.
                String time = String.format(locale, "%02d:%02d", args);
                fragmentEditSizeBinding7.tvTime.setText(time);
                // While sizeChanged is set, the seek bar is left where it is but the time label
                // still updates.
                if (!editSizePanel.sizeChanged) {
                    FragmentEditSizeBinding fragmentEditSizeBinding8 = editSizePanel.binding;
                    if (fragmentEditSizeBinding8 != null) {
                        // Progress uses the same relative microsecond scale. The int cast keeps
                        // positions exact only up to Integer.MAX_VALUE µs, about 35 minutes 47
                        // seconds.
                        fragmentEditSizeBinding8.seekBar.setProgress((int) position);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                }
                return unitValue;
        }
    }
}
