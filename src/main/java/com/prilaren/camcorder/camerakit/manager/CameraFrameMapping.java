/*
 * Publishes a map from string keys to string lists as a ConfigUpdater named by its config id and
 * file name. The static block builds a source flow from InvalidateFlowProducer, wraps it in
 * MappedFlowCollector, runs ConfigMapRefresher on each value and holds the result as a state flow.
 * Readers get the current map from mappingFlow.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlinx.coroutines.CoroutineScopeKt;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.prilaren.camcorder.camerakit.frame.manager.MappedFlowCollector;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import app.versioning.ConfigUpdater;

public final class CameraFrameMapping extends ConfigUpdater {
    /**
     * Declared above the static block, so it is already assigned when the producer receives it.
     */
    public static final CameraFrameMapping instance = new CameraFrameMapping();
    public static final String mappingName = "camera_frame_mapping";
    public static final String mappingFileName = "camera_frame_mapping.json";
    public static final LinkedHashMap<String, List<String>> mappingCache = new LinkedHashMap<>();
    public static final StateFlow<Map<String, List<String>>> mappingFlow;

    static {
        // The producer gets its own map, not the shared cache
        Flow sourceFlow = FlowKt.flow(new InvalidateFlowProducer(instance, new LinkedHashMap()));
        // Eager sharing in the main scope starts collecting as soon as the class loads, with or
        // without subscribers. Readers see an empty map until the first value arrives.
        mappingFlow = FlowKt.stateIn(FlowKt.onEach(new MappedFlowCollector(sourceFlow, 1), new ConfigMapRefresher()), CoroutineScopeKt.MainScope(), SharingStarted.Companion.getEagerly(), MapsKt.emptyMap());
    }

    @Override
    public String getConfigFileName() {
        return mappingFileName;
    }

    @Override
    public String getConfigId() {
        return mappingName;
    }
}
