/*
 * Keeps the PreviewRenderer's crop state in step with either the crop-rect flow or the active edit
 * tab, depending on mode. The constructor's argument order sets the mode: (EditVM,
 * PreviewRenderer) gives mode 0 for crop rects, and (PreviewRenderer, EditVM) gives mode 1 for tab
 * changes. In both modes the SIZE tab forces the full 0..1 rect.
 */
package com.prilaren.camcorder.edit.controller;

import android.graphics.RectF;

import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditVM;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EditStateCollector implements FlowCollector {
    public final EditVM viewModel;
    public final PreviewRenderer owner;
    public final int mode;

    public EditStateCollector(PreviewRenderer ref, EditVM vm) {
        mode = 1;
        viewModel = vm;
        owner = ref;
    }

    public EditStateCollector(EditVM vm, PreviewRenderer ref) {
        mode = 0;
        viewModel = vm;
        owner = ref;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (mode) {
            case 0:
                RectF rect = (RectF) value;
                // The emitted RectF is stored by reference, not copied.
                owner.transform.cropRect = (viewModel.activePanelState.getValue() == EditTab.SIZE) ? new RectF(0f, 0f, 1f, 1f) : rect;
                owner.invalid = true;
                owner.restartRenderJob();
                break;

            case 1:
                EditTab tab = (EditTab) value;
                // This mode receives only the tab, so leaving SIZE reads the latest rect from
                // cropRectFlow. dirty is true only on SIZE, and both values are set before state
                // and vertices are recomputed.
                owner.transform.cropRect = (tab == EditTab.SIZE) ? new RectF(0f, 0f, 1f, 1f)
                        : viewModel.cropRectFlow.getValue();
                owner.dirty = (tab == EditTab.SIZE);
                PreviewRenderer.dispatchState(owner);
                PreviewRenderer.updateVertices(owner);
                // SIZE gets its own clear colour; other tabs use the same components as
                // GlPreviewController's initial borderColor.
                if (tab == EditTab.SIZE) {
                    owner.clearColor[0] = 0.1764706F;
                    owner.clearColor[1] = 0.1764706F;
                    owner.clearColor[2] = 0.21176472F;
                } else {
                    owner.clearColor[0] = 0.078431375F;
                    owner.clearColor[1] = 0.078431375F;
                    owner.clearColor[2] = 0.09411765F;
                }
                owner.restartRenderJob();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
