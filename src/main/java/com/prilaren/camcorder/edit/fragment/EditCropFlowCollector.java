/*
 * Applies cropping state emitted by flows to the crop editor of an EditCropFragment. The
 * constructor's type picks the role: 0 handles crop-ratio values, and any other value handles crop
 * rectangles. Both roles read the fragment's binding at emit time, so values must only arrive
 * while that binding is set; otherwise the Kotlin uninitialized-property error is thrown.
 */
package com.prilaren.camcorder.edit.fragment;

import android.graphics.RectF;

import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable;
import com.prilaren.camcorder.databinding.FragmentEditCropBinding;
import com.prilaren.camcorder.edit.vm.CropRatio;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EditCropFlowCollector implements FlowCollector {

    /**
     * 0 casts emitted values to CropRatio, and every other value casts them to RectF, so a
     * collector given the wrong flow fails with ClassCastException.
     */
    public final int type;
    public final EditCropFragment fragment;

    public EditCropFlowCollector(EditCropFragment editCropFragment, int type) {
        this.type = type;
        this.fragment = editCropFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                CropRatio cropRatio = (CropRatio) obj;
                FragmentEditCropBinding fragmentEditCropBinding = this.fragment.binding;
                if (fragmentEditCropBinding != null) {
                    // The ratio goes to a TaskRunnable posted to cropView's message queue, so it
                    // runs later on the UI thread rather than inside emit.
                    fragmentEditCropBinding.cropView.post(new TaskRunnable(3, this.fragment, cropRatio));
                    return unitValue;
                }
                Intrinsics.throwUninitializedPropertyAccessException("r");
                throw null;
            default:
                RectF rectF = (RectF) obj;
                FragmentEditCropBinding fragmentEditCropBinding2 = this.fragment.binding;
                if (fragmentEditCropBinding2 != null) {
                    // Rectangles are applied to the view at once, without posting.
                    fragmentEditCropBinding2.cropView.setRect(rectF);
                    return unitValue;
                }
                Intrinsics.throwUninitializedPropertyAccessException("r");
                throw null;
        }
    }
}
