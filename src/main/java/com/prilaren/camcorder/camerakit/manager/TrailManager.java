/*
 * Tracks per-camera trial usage. trail holds a timestamp and a map from camera id to TrialTime.
 * remainingTimes reads that map. consumeTrial decrements one camera's count and passes the result
 * to saveTrail, which replaces trail, stamps trailWriteTimeState and starts a background save.
 * Times compared against trail add FeatureFlags.timeOffset() to the clock, while the two state
 * flows store the plain clock.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import com.prilaren.camcorder.manager.FeatureFlags;
import com.prilaren.camcorder.model.trail.TrailData;
import com.prilaren.camcorder.model.trail.TrialTime;
import com.prilaren.camcorder.purchase.PurchaseManager3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class TrailManager {
    /**
     * Both flows start at class-load time on the plain clock. trailWriteTimeFlow is the same
     * mutable object as trailWriteTimeState.
     */
    public static final MutableStateFlow<Long> trailTimeState = StateFlowKt.MutableStateFlow(System.currentTimeMillis());
    public static final MutableStateFlow<Long> trailWriteTimeState = StateFlowKt.MutableStateFlow(System.currentTimeMillis());
    public static final MutableStateFlow<Long> trailWriteTimeFlow = trailWriteTimeState;
    /**
     * Starts with time 0 and no cameras, so remainingTimes returns 0 and consumeTrial does nothing
     * until trail is replaced.
     */
    public static TrailData trail = new TrailData(0L, MapsKt.emptyMap());

    /**
     * Returns 0 for a camera absent from the map. If the stored time lies ahead of the offset
     * clock, an updatable trial also reports 0; otherwise the stored remainder is returned.
     * Example: with the time ahead and a remainder of 2, canUpdate true gives 0 and canUpdate
     * false gives 2.
     */
    public static int remainingTimes(String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        long now = FeatureFlags.timeOffset() + System.currentTimeMillis();
        if (!trail.getTrailTimeMap().containsKey(cameraId)) {
            return 0;
        }
        if (trail.getTime() <= now) {
            TrialTime trialTime = (TrialTime) trail.getTrailTimeMap().get(cameraId);
            Intrinsics.checkNotNull(trialTime);
            return trialTime.getRemainderTimes();
        }
        TrialTime trialTime2 = (TrialTime) trail.getTrailTimeMap().get(cameraId);
        Intrinsics.checkNotNull(trialTime2);
        return trialTime2.getCanUpdate() ? 0 : trialTime2.getRemainderTimes();
    }

    /**
     * True only when the two instants fall on different calendar days in the default time zone and
     * time is not earlier than otherTime. For example, 00:05 today against 23:50 yesterday gives
     * true, and the same pair swapped gives false. The formatter is built per call, so no
     * SimpleDateFormat instance is shared across threads.
     */
    public static boolean isDifferentDay(long time, long otherTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return !Intrinsics.areEqual(simpleDateFormat.format(new Date(time)), simpleDateFormat.format(new Date(otherTime))) && time >= otherTime;
    }

    /**
     * Stores the plain clock into trailTimeState, replacing whatever was there, and returns that
     * same instant shifted by FeatureFlags.timeOffset().
     */
    public static long nextUpdateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        MutableStateFlow state = trailTimeState;
        while (true) {
            Object value = state.getValue();
            ((Number) value).longValue();
            if (state.compareAndSet(value, Long.valueOf(currentTimeMillis))) {
                break;
            }
        }
        return FeatureFlags.timeOffset() + currentTimeMillis;
    }

    public static void consumeTrial(String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        long now = FeatureFlags.timeOffset() + System.currentTimeMillis();
        HashMap hashMap = new HashMap(trail.getTrailTimeMap());
        if (hashMap.containsKey(cameraId)) {
            // Before the stored time, an updatable trial is not consumed
            if (now < trail.getTime()) {
                TrialTime current = (TrialTime) trail.getTrailTimeMap().get(cameraId);
                Intrinsics.checkNotNull(current);
                if (current.getCanUpdate()) {
                    return;
                }
            }
            // Pro users keep their count unchanged, and nothing is saved.
            if (PurchaseManager3.INSTANCE.isProUser()) {
                return;
            }
            TrialTime trialTime = (TrialTime) hashMap.get(cameraId);
            Intrinsics.checkNotNull(trialTime);
            // Decrements the remainder with a floor of 0 and keeps trialTimes and canUpdate: 3
            // becomes 2, while 1 and 0 both become 0.
            hashMap.put(cameraId, new TrialTime(trialTime.getTrialTimes(), ((TrialTime) hashMap.get(cameraId)).getRemainderTimes() <= 1 ? 0 : ((TrialTime) hashMap.get(cameraId)).getRemainderTimes() - 1, ((TrialTime) hashMap.get(cameraId)).getCanUpdate()));
            // The saved time is the offset-adjusted now. Unless the offset clock later moves
            // backwards, remainingTimes then takes its stored-remainder branch and the early
            // return above no longer applies.
            saveTrail(new TrailData(now, hashMap));
        }
    }

    public static void saveTrail(TrailData trailData) {
        // trail is replaced before the timestamp moves, so anything reacting to trailWriteTimeFlow
        // already finds the new data.
        trail = trailData;
        MutableStateFlow state = trailWriteTimeState;
        while (true) {
            Object value = state.getValue();
            ((Number) value).longValue();
            // The loop only retries on contention. The stamp is the plain clock without the
            // offset.
            if (state.compareAndSet(value, Long.valueOf(System.currentTimeMillis()))) {
                // The save runs on a fresh IO-dispatcher scope, detached from the caller.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new TrailTimesSaver().run(cont));
                return;
            }
        }
    }
}
