/*
 * A single collector class serves several PreviewRenderer flows, chosen by the constructor's mode
 * number. emit handles mode 0 by recomputing state and vertices, and mode 3 by storing new
 * metadata. Every other mode expects a Boolean and goes through applyFlag, which sets enabled for
 * 1, dirty for 2 and released for anything else. Every path ends in restartRenderJob except a null
 * metadata emission, which keeps the old metadata.
 */
package com.prilaren.camcorder.edit.controller;

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ToggleCollector implements FlowCollector {
    public final PreviewRenderer owner;
    public final int mode;

    public ToggleCollector(PreviewRenderer ref, int n) {
        mode = n;
        owner = ref;
    }

    public final Object applyFlag(boolean flag, Continuation continuation) {
        switch (mode) {
            case 1:
                owner.transform.enabled = flag;
                owner.restartRenderJob();
                break;

            case 2:
                // dirty is written before dispatchState and updateVertices run, so their
                // recomputation sees the new value.
                owner.dirty = flag;
                PreviewRenderer.dispatchState(owner);
                PreviewRenderer.updateVertices(owner);
                owner.restartRenderJob();
                break;

            default:
                owner.released = flag;
                owner.restartRenderJob();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (mode) {
            case 0:
                // the emitted array itself is not read
                PreviewRenderer.dispatchState(owner);
                PreviewRenderer.updateVertices(owner);
                owner.restartRenderJob();
                break;

            case 3:
                MediaMetadata metadata = (MediaMetadata) value;
                if (metadata != null) {
                    owner.metadata = metadata;
                    owner.initialized = true;
                    owner.invalid = true;
                    owner.restartRenderJob();
                }
                break;

            default:
                // A null value in these modes throws when it is unboxed.
                applyFlag(((Boolean) value).booleanValue(), continuation);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
