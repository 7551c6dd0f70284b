/*
 * Does the same camera selection as AnalogCameraCollector but for GlPreviewController: each
 * emitted AnalogCamera, or the default camera while the SIZE tab is open, has its id stored in the
 * transform. The change is then applied through runOnRenderThread, which runs it inline on the
 * render thread and posts it otherwise.
 */
package com.prilaren.camcorder.edit.controller;

import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.model.camera.AnalogCamera;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class AnalogCameraSink implements FlowCollector {
    public final EditVM viewModel;
    public final GlPreviewController owner;

    public AnalogCameraSink(EditVM vm, GlPreviewController ref) {
        viewModel = vm;
        owner = ref;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AnalogCamera camera = (AnalogCamera) value;
        AnalogCamera selected = (viewModel.activePanelState.getValue() == EditTab.SIZE)
                ? AnalogCamera.Companion.getDefaultCamera()
                : camera;
        owner.transform.setCameraId(selected.getId());
        GlPreviewController.runOnRenderThread(owner);
        return kotlin.Unit.INSTANCE;
    }
}
