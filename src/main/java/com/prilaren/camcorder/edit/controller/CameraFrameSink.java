/*
 * Stores each emitted CameraFrame's id, or the none frame while the SIZE tab is open, in
 * GlPreviewController's transform. The change is then applied via runOnRenderThread, which skips
 * released controllers, although the id is still written.
 */
package com.prilaren.camcorder.edit.controller;

import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.model.frame.CameraFrame;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CameraFrameSink implements FlowCollector {
    public final EditVM viewModel;
    public final GlPreviewController owner;

    public CameraFrameSink(EditVM vm, GlPreviewController ref) {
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
        GlPreviewController.runOnRenderThread(owner);
        return kotlin.Unit.INSTANCE;
    }
}
