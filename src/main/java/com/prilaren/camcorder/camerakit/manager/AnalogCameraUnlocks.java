package com.prilaren.camcorder.camerakit.manager;

import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.purchase.PurchaseManager3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.h0_2;
import kotlin.collections.z_2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.k0_2;
import kotlinx.coroutines.t0;
import kotlinx.coroutines.flow.l_2;
import kotlinx.coroutines.flow.r1_2;
import kotlinx.coroutines.flow.y0;

public abstract class AnalogCameraUnlocks {
    public static final r1_2 unlockedIdsState = l_2.c(h0_2.INSTANCE);
    public static final y0 unlockedIdsFlow = new y0(unlockedIdsState);

    public static boolean isUnlocked(AnalogCamera analogCamera) {
        // A purchase unlocks every camera. getId is reached only when nothing has been purchased.
        return PurchaseManager3.instance.isPurchased() || ((Set) unlockedIdsState.getValue()).contains(analogCamera.getId());
    }

    public static void unlockCameras(List cameras) {
        Intrinsics.checkNotNullParameter(cameras, "cameras");
        r1_2 state = unlockedIdsState;
        Object current;
        Set newIds;
        // Retry until the extended id set is swapped in atomically
        do {
            current = state.getValue();
            newIds = new HashSet((Set) current);
            // The id list is rebuilt on each retry. Every element must be an AnalogCamera, or the
            // cast throws.
            ArrayList arrayList = new ArrayList(z_2.S(cameras));
            for (Object obj : cameras) {
                arrayList.add(((AnalogCamera) obj).getId());
            }
            // Ids go into a set, so unlocking the same camera twice leaves one entry.
            newIds.addAll(arrayList);
        } while (!state.h(current, newIds));
        // Runs even for an empty list, which still replaces the state with an equal copy.
        k0_2.t(k0_2.a(t0.b), null, null, new UnlockRecordSaver(null), 3);
    }
}
