/*
 * Holds per-camera Trial records in a state flow keyed by camera id. It answers two lookups from
 * the current value: whether a camera has a record, and whether that camera may update.
 */
package com.prilaren.camcorder.camerakit.manager;

import com.prilaren.camcorder.model.camera.Trial;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public abstract class TrialManager {
    public static final MutableStateFlow trialState = StateFlowKt.MutableStateFlow(new LinkedHashMap());
    public static final StateFlow<Map<String, Trial>> trialFlow = FlowKt.asStateFlow(trialState);
    /**
     * Never set here, so it stays null until other code assigns it.
     */
    public static List cameras;

    public static boolean canUpdate(String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        Trial trial = (Trial) ((Map) trialFlow.getValue()).get(cameraId);
        // A camera without a record counts as updatable, so any unknown id returns true.
        return trial != null ? trial.getCanUpdate() : true;
    }

    public static boolean hasTrial(String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        return ((Map) trialFlow.getValue()).containsKey(cameraId);
    }
}
