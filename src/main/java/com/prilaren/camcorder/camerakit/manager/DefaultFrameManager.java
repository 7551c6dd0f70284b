/*
 * Holds each camera's chosen default frame id in a state flow. setDefaultFrame changes one entry
 * through a copy-and-compare-and-set loop, then writes in the background. loadDefaultFrame reloads
 * the whole map from a JSON file under the app's files directory.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.camcorder.CamApp;
import com.prilaren.utils.JsonMapperHolder;

public abstract class DefaultFrameManager {
    /**
     * Starts empty. defaultFrames is this same mutable object, not a read-only view.
     */
    public static final MutableStateFlow defaultFrameState = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
    public static final MutableStateFlow defaultFrames = defaultFrameState;

    public static void setDefaultFrame(String cameraId, String defaultFrameId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        Intrinsics.checkNotNullParameter(defaultFrameId, "defaultFrameId");
        MutableStateFlow state;
        Object currentState, newState;
        // Retry until the copied map is swapped in atomically
        do {
            state = defaultFrameState;
            currentState = state.getValue();
            Map mutableId = (Map) currentState;
            // Copying keeps other cameras' entries. Putting a camera id that is already present
            // overwrites its frame id.
            HashMap newMap = new HashMap(mutableId);
            newMap.put(cameraId, defaultFrameId);
            newState = newMap;
        } while (!state.compareAndSet(currentState, newState));
        // The write runs on a fresh IO-dispatcher scope, so it is not cancelled with the caller's
        // coroutines.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new WriteUserDefaultFrames().invoke(cont));
    }

    /**
     * Reads the map WriteUserDefaultFrames stores into defaultFrameState; a missing or unreadable
     * file leaves the state as it is.
     */
    public static void loadDefaultFrame() {
        // The file is read synchronously on the calling thread, with a path relative to the app's
        // files directory.
        File file = new File(CamApp.appHolder.getContext().getFilesDir(), "default_setting/user_camera_default_frame.json");
        try {
            Map<String, String> frames = JsonMapperHolder.mapper.readValue(file, new TypeReference<Map<String, String>>() {});
            if (frames != null) {
                // Replaces the whole map, so entries set through setDefaultFrame before loading
                // are lost if the file lacks them. A JSON null in the file leaves the state alone.
                defaultFrameState.setValue(frames);
            }
        } catch (Exception e) {
        }
    }
}
