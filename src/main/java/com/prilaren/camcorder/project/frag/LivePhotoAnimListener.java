/*
 * Drives the project screen's views from Kotlin flows: each ProjectFragment observer gets its own
 * instance, and kind picks what emit does with a value. Kind 0 labels the camera filter, kind 1
 * swaps the normal and selection bars, kind 2 opens the preview-saving dialog with the given ids,
 * and kind 3 writes the selection count. Any other kind shows or hides the select button. Both
 * emit and applySelectionMode read fragment.binding on every use and throw when it is still null,
 * so values must only arrive while the fragment's binding is set.
 */
package com.prilaren.camcorder.project.frag;

import kotlin.Unit;
import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.FragmentProjectBinding;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Flow collector shared by several observers of {@link ProjectFragment}; {@code kind} selects the handler. */
public final class LivePhotoAnimListener implements FlowCollector {
    /**
     * Fixed at construction and read by both emit and applySelectionMode, so one instance handles
     * one kind of stream for its whole life.
     */
    public final int kind;

    /**
     * The binding is read through this reference on every emission rather than cached, so each
     * emission sees whichever binding the fragment holds at that moment.
     */
    public final ProjectFragment fragment;

    public LivePhotoAnimListener(ProjectFragment fragment, int i8) {
        this.kind = i8;
        this.fragment = fragment;
    }

    /**
     * emit calls this from its kind 1 and default branches. For kind 1 it toggles the bar set, and
     * for any other kind it toggles tvSelect, so the effect depends on kind and not on the caller.
     * The continuation is unused and the result is Unit.
     */
    public final Object applySelectionMode(boolean z2, Continuation continuation) {
        switch (this.kind) {
            case 1:
                FragmentProjectBinding fragmentProjectBinding2 = this.fragment.binding;
                if (fragmentProjectBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // Visibility 0 is VISIBLE and 4 is INVISIBLE, so with z2 true the selection top
                // bar appears and the normal one hides, both keeping their layout space. The next
                // four steps follow the same pairing.
                fragmentProjectBinding2.selectTopBar.setVisibility(z2 ? 0 : 4);
                FragmentProjectBinding fragmentProjectBinding3 = this.fragment.binding;
                if (fragmentProjectBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                fragmentProjectBinding3.normalTopBar.setVisibility(z2 ? 4 : 0);
                FragmentProjectBinding fragmentProjectBinding4 = this.fragment.binding;
                if (fragmentProjectBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View selectCntView = fragmentProjectBinding4.tvSelectCnt;
                Intrinsics.checkNotNullExpressionValue(selectCntView, "tvSelectCnt");
                selectCntView.setVisibility(!z2 ? 4 : 0);
                FragmentProjectBinding fragmentProjectBinding5 = this.fragment.binding;
                if (fragmentProjectBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                fragmentProjectBinding5.normalBottomBar.setVisibility(z2 ? 4 : 0);
                FragmentProjectBinding fragmentProjectBinding6 = this.fragment.binding;
                if (fragmentProjectBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                fragmentProjectBinding6.selectBottomBar.setVisibility(!z2 ? 4 : 0);
                return Unit.INSTANCE;
            default:
                FragmentProjectBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View findViewById = binding.tvSelect;
                Intrinsics.checkNotNullExpressionValue(findViewById, "tvSelect");
                // Hiding here uses 8 (GONE) instead of 4, so when selection mode is off tvSelect
                // also gives up its space in the layout.
                findViewById.setVisibility(!z2 ? 8 : 0);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Every branch returns this same Unit, the value a collector returns when it finishes
        // without suspending.
        Unit unitValue = Unit.INSTANCE;
        ProjectFragment projectFragment2 = this.fragment;
        switch (this.kind) {
            case 0:
                AnalogCamera analogCamera = (AnalogCamera) obj;
                // A null camera means no filter and shows the R.string.all label. Otherwise the
                // camera's localized name is shown.
                if (analogCamera == null) {
                    FragmentProjectBinding fragmentProjectBinding2 = projectFragment2.binding;
                    if (fragmentProjectBinding2 != null) {
                        fragmentProjectBinding2.tvCameraFilter.setText(R.string.all);
                        return unitValue;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                FragmentProjectBinding fragmentProjectBinding3 = projectFragment2.binding;
                if (fragmentProjectBinding3 != null) {
                    fragmentProjectBinding3.tvCameraFilter.setText(analogCamera.getName().localize());
                    return unitValue;
                }
                Intrinsics.throwUninitializedPropertyAccessException("r");
                throw null;
            case 1:
                // The value is unboxed to a boolean here, so a null Boolean would throw a
                // NullPointerException.
                applySelectionMode((Boolean) obj, continuation);
                return unitValue;
            case 2:
                long[] ids = (long[]) obj;
                // The id array is passed unchanged as the dialog's navigation argument, and the
                // navigation goes through navigateSafely rather than the controller directly.
                NavControllerUtils.navigateSafely(FragmentKt.findNavController(projectFragment2),
                        new ProjectFragmentDirections.ActionProjectFragmentToPreviewSavingDialog(ids));
                return unitValue;
            case 3:
                int intValue = ((Number) obj).intValue();
                FragmentProjectBinding fragmentProjectBinding4 = projectFragment2.binding;
                if (fragmentProjectBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // Locale.US keeps the digits ASCII whatever the device language. The count is
                // paired with the fixed 9, so a count of 3 shows as (3/9).
                Locale locale = Locale.US;
                String text = androidx.compose.ui.node.SharedHelpers.formatArgs(new Object[]{new Integer(intValue), new Integer(9)}, 2,
                        locale, "(%d/%d)", "format(...)");
                fragmentProjectBinding4.tvSelectCnt.setText(text);
                return unitValue;
            default:
                // Reached for every kind other than 0 to 3. applySelectionMode then takes its own
                // default branch and toggles tvSelect.
                applySelectionMode((Boolean) obj, continuation);
                return unitValue;
        }
    }
}
