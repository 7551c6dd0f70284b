/*
 * Keeps each camera's default mode plus one global live flag in a state flow. setMode updates them
 * with a copy-and-compare-and-set loop, then writes the result in the background. Two helpers
 * convert between the stored integer map and maps of CameraDefaultMode.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import com.prilaren.camcorder.model.camera.CameraDefaultMode;
import com.prilaren.camcorder.model.camera.CameraDefaultModeNew;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class CameraModeManager {
    /**
     * Starts with live off and no cameras. modeFlow is this same mutable object, not a read-only
     * view, so writes through either name land here.
     */
    public static final MutableStateFlow<CameraDefaultModeNew> modeState = StateFlowKt.MutableStateFlow(new CameraDefaultModeNew(false, MapsKt.emptyMap()));
    public static final MutableStateFlow<CameraDefaultModeNew> modeFlow = modeState;
    public static final java.util.Set<String> placeholder = SetsKt.emptySet();

    public static void setMode(int mode, String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        MutableStateFlow state = modeState;
        Object current;
        HashMap hashMap;
        boolean useLive;
        // Each retry rebuilds from the latest value, so a concurrent change for another camera is
        // kept.
        do {
        current = state.getValue();
        hashMap = new HashMap(((CameraDefaultModeNew) current).getModeMap());
        useLive = ((CameraDefaultModeNew) current).getUseLive();
        // Modes 1 and 2 both store 1; mode 2 also turns live on, mode 1 turns it off
        if (mode != 0) {
            if (mode == 1) {
                hashMap.put(cameraId, 1);
                useLive = false;
            } else if (mode == 2) {
                // useLive is a single flag for all cameras. Mode 2 for camera A followed by mode 1
                // for camera B leaves live off for both.
                useLive = true;
                hashMap.put(cameraId, 1);
            }
        } else {
            // Mode 0 stores 0 and leaves the live flag as it was. Any mode other than 0, 1 or 2
            // changes neither the map nor the flag, though a new value is still swapped in and the
            // write below still runs.
            hashMap.put(cameraId, 0);
        }
        } while (!state.compareAndSet(current, new CameraDefaultModeNew(useLive, hashMap)));
        // Runs the file write on a fresh IO-dispatcher scope, detached from the caller.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new WriteCameraDefaultModeFile().invoke(scope, cont));
    }

    /**
     * Expands stored integers into CameraDefaultMode values: 0 gives (0, false), 1 gives (1,
     * false), 2 gives (1, true), and any other non-zero value such as 5 gives (1, false). A null
     * map yields an empty one, insertion order is kept, and every value must be a Number or the
     * cast fails.
     */
    public static LinkedHashMap toModeMap(Map map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                linkedHashMap.put(entry.getKey(), new CameraDefaultMode(((Number) entry.getValue()).intValue() == 0 ? 0 : 1, ((Number) entry.getValue()).intValue() == 2));
            }
        }
        return linkedHashMap;
    }

    /**
     * Reads only getMode from each entry and always sets live off, so nothing else held in the
     * entries survives the conversion. A null map yields an empty mode map.
     */
    public static CameraDefaultModeNew toDefaultModeNew(Map map) {
        Map linkedHashMap = new LinkedHashMap();
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                linkedHashMap.put(entry.getKey(), Integer.valueOf(((CameraDefaultMode) entry.getValue()).getMode()));
            }
        }
        return new CameraDefaultModeNew(false, linkedHashMap);
    }
}
