package com.prilaren.camcorder.camerakit.manager;

import com.prilaren.camcorder.model.camera.Trial;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.l_2;
import kotlinx.coroutines.flow.r1_2;
import kotlinx.coroutines.flow.y0;

public abstract class TrialManager {
    public static final r1_2 trialState = l_2.c(new LinkedHashMap());
    public static final y0 trialFlow = new y0(trialState);
    /**
     * Static and starts out null until something assigns it.
     */
    public static List cameras;

    public static boolean canUpdate(String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        Trial trial = (Trial) ((Map) trialFlow.getValue()).get(cameraId);
        // A camera with no entry counts as updatable. For example, an empty map gives true.
        return trial != null ? trial.getCanUpdate() : true;
    }

    public static boolean hasTrial(String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        // Uses containsKey, so a key mapped to null still counts as having a trial, while
        // canUpdate treats that null as true.
        return ((Map) trialFlow.getValue()).containsKey(cameraId);
    }
}
