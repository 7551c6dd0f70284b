/*
 * Stores each emitted CameraFrame's id in the PreviewRenderer's transform, substituting the none
 * frame while the SIZE tab is active. Unlike the camera collector, it recomputes state and
 * vertices through dispatchState and updateVertices before restarting the render job, instead of
 * setting invalid.
 */
package com.prilaren.camcorder.edit.controller;

import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.model.frame.CameraFrame;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CameraFrameCollector implements FlowCollector {
    public final EditVM viewModel;
    public final PreviewRenderer owner;

    public CameraFrameCollector(EditVM vm, PreviewRenderer ref) {
        viewModel = vm;
        owner = ref;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        CameraFrame frame = (CameraFrame) value;
        CameraFrame target = (viewModel.activePanelState.getValue() == EditTab.SIZE)
                ? CameraFrame.Companion.getNoneFrame()
                : frame;
        owner.transform.setFrameId(target.getId());
        PreviewRenderer.dispatchState(owner);
        PreviewRenderer.updateVertices(owner);
        owner.restartRenderJob();
        return kotlin.Unit.INSTANCE;
    }
}
