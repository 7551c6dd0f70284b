/*
 * Static entry points that each wrap a given downstream collector in a new instance of one of the
 * package's six mapper classes. The mapper receives the downstream at construction, and the
 * factory returns it as a plain FlowCollector.
 */
package com.prilaren.camcorder.project.vm;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * The project view models' flow mappers, file-private classes of this package, for
 * MappedFlowCollector, which runs them by mode number.
 */
public final class ProjectVmMappers {
    /**
     * Only the static factories are meant to be used.
     */
    private ProjectVmMappers() {
    }

    public static FlowCollector previewItems(FlowCollector downstream) {
        return new PreviewItemMapper(downstream);
    }

    public static FlowCollector projectIds(FlowCollector downstream) {
        return new ProjectIdArrayMapper(downstream);
    }

    public static FlowCollector projectById(FlowCollector downstream) {
        return new ProjectByIdFlowCollector(downstream);
    }

    public static FlowCollector cameraName(FlowCollector downstream) {
        return new CameraNameMapper(downstream);
    }

    public static FlowCollector frameId(FlowCollector downstream) {
        return new FrameIdMapper(downstream);
    }

    public static FlowCollector specialEffectId(FlowCollector downstream) {
        return new SpecialEffectIdMapper(downstream);
    }
}
