/*
 * Tracks which analog cameras are unlocked. A state flow holds a set of camera ids. isUnlocked
 * answers from that set unless the user is pro, and unlockCameras merges new ids into it, then
 * starts a background save on the IO dispatcher. Readers watch the same state through the
 * read-only unlockedIdsFlow view.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.purchase.PurchaseManager3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public abstract class AnalogCameraUnlocks {
    /**
     * Starts empty. unlockCameras replaces the set with a new one and does not mutate it in place,
     * so a value a reader already holds does not change under it.
     */
    public static final MutableStateFlow unlockedIdsState = StateFlowKt.MutableStateFlow(SetsKt.emptySet());
    public static final StateFlow unlockedIdsFlow = FlowKt.asStateFlow(unlockedIdsState);

    public static boolean isUnlocked(AnalogCamera analogCamera) {
        // Pro status short-circuits, so the id set only decides the result for non-pro users.
        return PurchaseManager3.INSTANCE.isProUser() || ((Set) unlockedIdsState.getValue()).contains(analogCamera.getId());
    }

    public static void unlockCameras(List cameras) {
        Intrinsics.checkNotNullParameter(cameras, "cameras");
        MutableStateFlow state = unlockedIdsState;
        Object current;
        Set newIds;
        // Retry until the extended id set is swapped in atomically
        do {
            current = state.getValue();
            // Each retry copies the latest set, so ids added concurrently by another caller are
            // kept. Duplicate ids collapse because the copy is a HashSet.
            newIds = new HashSet((Set) current);
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(cameras, 10));
            for (Object obj : cameras) {
                arrayList.add(((AnalogCamera) obj).getId());
            }
            newIds.addAll(arrayList);
        } while (!state.compareAndSet(current, newIds));
        // Each call builds a fresh scope on the IO dispatcher, so the save runs apart from the
        // caller's coroutines and is not cancelled with them.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new UnlockRecordSaver().run(cont));
    }
}
