package com.prilaren.camcorder.camerakit.manager;

import java.util.HashMap;
import java.util.Map;

import kotlin.collections.m0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.k0_2;
import kotlinx.coroutines.t0;
import kotlinx.coroutines.flow.l_2;
import kotlinx.coroutines.flow.r1_2;

public abstract class DefaultFrameManager {
    public static final r1_2 defaultFrameState = l_2.c(m0.e0());
    /**
     * Same object as defaultFrameState, not a copy.
     */
    public static final r1_2 defaultFrames = defaultFrameState;

    /**
     * Both ids are checked before any state change, so a null argument throws and leaves the map
     * as it was.
     */
    public static void setDefaultFrame(String cameraId, String defaultFrameId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        Intrinsics.checkNotNullParameter(defaultFrameId, "defaultFrameId");
        r1_2 state;
        Object currentState, newState;
        // Retry until the copied map is swapped in atomically
        do {
            state = defaultFrameState;
            currentState = state.getValue();
            Map mutableId = (Map) currentState;
            // Copies the map rather than changing it, so the map other readers hold stays the
            // same. A second call for the same camera overwrites its entry.
            HashMap newMap = new HashMap(mutableId);
            newMap.put(cameraId, defaultFrameId);
            newState = newMap;
        } while (!state.h(currentState, newState));
        // Launched once per call, only after the loop ends.
        k0_2.t(k0_2.a(t0.b), null, null, new WriteUserDefaultFrames(null), 3);
    }
}
