/*
 * Adapts one object to two callback interfaces: transformation updates go to a CustomPreview
 * target, and result lists replace an EditVM's filters state. The target is cast differently in
 * each callback, so an instance should only receive the callback that matches its target's type.
 */
package androidx.camera.camera2.internal.compat.workaround;

import androidx.camera.core.SurfaceRequest;

import app.callback2.ThumbCallback;

import com.prilaren.camcorder.camerakit.view.CustomPreview;
import com.prilaren.camcorder.edit.vm.EditVM;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

// One class serving many callback interfaces; kind selects which body runs against target.
public final class PreviewAndThumbCallback implements
        SurfaceRequest.TransformationInfoListener,
        ThumbCallback {
    public final int kind;
    public final Object target;

    public PreviewAndThumbCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        CustomPreview.applyTransformationInfo((CustomPreview) this.target, transformationInfo);
    }

    @Override
    public void onResult(List result) {
        EditVM editVM = (EditVM) target;
        // Retries compareAndSet until it wins, so the result lands even if another writer changes
        // the value between read and set.
        while (true) {
            MutableStateFlow mutableStateFlow = editVM.filtersState;
            Object current = mutableStateFlow.getValue();
            if (mutableStateFlow.compareAndSet(current, result)) {
                return;
            }
        }
    }
}
