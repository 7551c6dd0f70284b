/*
 * Pushes each emitted AnalogCamera's id into the PreviewRenderer's transform, sets the renderer's
 * invalid flag and restarts its render job. While the SIZE tab is active the emitted camera is
 * ignored and the default camera's id is used instead.
 */
package com.prilaren.camcorder.edit.controller;

import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.model.camera.AnalogCamera;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class AnalogCameraCollector implements FlowCollector {
    public final EditVM viewModel;
    public final PreviewRenderer owner;

    public AnalogCameraCollector(EditVM vm, PreviewRenderer ref) {
        viewModel = vm;
        owner = ref;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AnalogCamera camera = (AnalogCamera) value;
        AnalogCamera target = (viewModel.activePanelState.getValue() == EditTab.SIZE)
                ? AnalogCamera.Companion.getDefaultCamera()
                : camera;
        owner.transform.setCameraId(target.getId());
        owner.invalid = true;
        owner.restartRenderJob();
        return kotlin.Unit.INSTANCE;
    }
}
