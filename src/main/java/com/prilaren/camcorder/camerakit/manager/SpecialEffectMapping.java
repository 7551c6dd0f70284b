/*
 * Publishes a map from string keys to string lists as a ConfigUpdater named by its config id and
 * file name. The static block builds a source from InvalidateFlowProducer, wraps it in
 * MappedFlowCollector, runs SpecialEffectMapRefresher on each value and holds the result in
 * mappingFlow.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlinx.coroutines.CoroutineScopeKt;
import java.util.LinkedHashMap;
import java.util.List;

import com.prilaren.camcorder.camerakit.frame.manager.MappedFlowCollector;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import app.versioning.ConfigUpdater;

public final class SpecialEffectMapping extends ConfigUpdater {
    /**
     * Assigned before the static block runs, so the producer receives a non-null instance.
     */
    public static final SpecialEffectMapping instance = new SpecialEffectMapping();
    public static final String mappingName = "camera_special_effect_mapping";
    public static final String mappingFileName = "camera_special_effect_mapping.json";
    public static final LinkedHashMap<String, List<String>> mappingCache = new LinkedHashMap<>();
    public static final StateFlow mappingFlow;

    static {
        // The producer gets its own map, not the shared cache
        Flow sourceFlow = FlowKt.flow(new InvalidateFlowProducer(instance, new LinkedHashMap()));
        // Eager sharing in the main scope begins when the class loads, even with no subscribers.
        // mappingFlow reads as an empty map until the first value arrives.
        mappingFlow = FlowKt.stateIn(FlowKt.onEach(new MappedFlowCollector(sourceFlow, 3), new SpecialEffectMapRefresher()), CoroutineScopeKt.MainScope(), SharingStarted.Companion.getEagerly(), MapsKt.emptyMap());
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
