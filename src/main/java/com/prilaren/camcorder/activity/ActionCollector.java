/*
 * Reacts to values from coroutine flows with one shared collector type. The kind number, fixed at
 * construction, picks what emit does: ignore a Unit signal, unlock cameras, save frames or a
 * trail, download a camera, recheck purchases on network events, log a frame, store a P value as
 * JSON, or reload VIP records. Kinds 1, 5 and 6 send their lists through submitUnlockedCameras,
 * and kinds 9 and 12 share awaitPurchaseCheck. Any suspending call's COROUTINE_SUSPENDED marker is
 * passed back up so the flow can resume emit later; otherwise emit returns Unit.
 */
package com.prilaren.camcorder.activity;

import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.trail.TrailData;
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.camerakit.manager.SaveNonVipDefaultFrames;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.data.PrefsStore;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.purchase.PurchaseManager;
import com.prilaren.camcorder.wx.RecordRepository;
import com.prilaren.camcorder.wx.WechatUserStore;
import com.prilaren.utils.JsonMapperHolder;
import netstate.NetworkStateUpdateEvent;
import app.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * The fourteen shared instances KIND_0 to KIND_13 hold no state except kind, so the same instance
 * can serve any number of flows.
 */
public final class ActionCollector implements kotlinx.coroutines.flow.FlowCollector {
    public static final ActionCollector KIND_0 = new ActionCollector(0);
    public static final ActionCollector KIND_1 = new ActionCollector(1);
    public static final ActionCollector KIND_2 = new ActionCollector(2);
    public static final ActionCollector KIND_3 = new ActionCollector(3);
    public static final ActionCollector KIND_4 = new ActionCollector(4);
    public static final ActionCollector KIND_5 = new ActionCollector(5);
    public static final ActionCollector KIND_6 = new ActionCollector(6);
    public static final ActionCollector KIND_7 = new ActionCollector(7);
    public static final ActionCollector KIND_8 = new ActionCollector(8);
    public static final ActionCollector KIND_9 = new ActionCollector(9);
    public static final ActionCollector KIND_10 = new ActionCollector(10);
    public static final ActionCollector KIND_11 = new ActionCollector(11);
    public static final ActionCollector KIND_12 = new ActionCollector(12);
    public static final ActionCollector KIND_13 = new ActionCollector(13);
    /**
     * Branch selector read by emit, submitUnlockedCameras and awaitPurchaseCheck; a value with no
     * case of its own takes the default branch of each switch.
     */
    public final int kind;

    public ActionCollector(int kind) {
        this.kind = kind;
    }

    /**
     * Both branches behave the same: purchases are queried only when event.status is 0. The
     * query's own result is thrown away, and only the suspension marker is kept so the coroutine
     * machinery can resume.
     */
    public final Object awaitPurchaseCheck(NetworkStateUpdateEvent event, Continuation continuation) {
        Object unit = kotlin.Unit.INSTANCE;
        int one = 1;
        switch (kind) {
            case 9:
                // Reads as "status == 0". For example, status 0 starts queryPurchases, while
                // status 1 returns Unit with no query.
                if ((event.status != 0 ? 0 : one) != 0) {
                    Object result = PurchaseManager.INSTANCE.queryPurchases(continuation);
                    if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                        unit = result;
                    }
                }
                return unit;
            default:
                if ((event.status != 0 ? 0 : one) != 0) {
                    Object result = PurchaseManager.INSTANCE.queryPurchases(continuation);
                    if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                        unit = result;
                    }
                }
                return unit;
        }
    }

    /**
     * Chooses which cameras to hand to AnalogCameraUnlocks.unlockCameras. Kind 1 unlocks the whole
     * list, kind 5 also requires enough successful recordings, and every other kind, including 6,
     * needs only the recordToUnlock flag.
     */
    public final Object submitUnlockedCameras(List list) {
        Object unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 1:
                AnalogCameraUnlocks.unlockCameras(list);
                return unit;
            case 5:
                kotlinx.coroutines.flow.MutableStateFlow unlockedState = AnalogCameraUnlocks.unlockedIdsState;
                ArrayList toUnlock = new ArrayList();
                Iterator result = list.iterator();
                while (result.hasNext()) {
                    Object obj = result.next();
                    AnalogCamera camera = (AnalogCamera) obj;
                    // For example, if the stored record success count is 3, a camera needing 5 is
                    // skipped and one needing 3 is unlocked. Cameras whose recordToUnlock is false
                    // never pass, whatever the count.
                    if ((camera.getRecordToUnlock() && PopDataPrefs.INSTANCE.getRecordSuccessCount() >= camera.getRecordSuccessCntToUnlock() ? 1 : 0) != 0) {
                        toUnlock.add(obj);
                    }
                }
                AnalogCameraUnlocks.unlockCameras(toUnlock);
                return unit;
            // Reached by kind 6 from emit. This branch keeps any camera whose recordToUnlock is
            // set and does not check the success count.
            default:
                kotlinx.coroutines.flow.MutableStateFlow unlockedState2 = AnalogCameraUnlocks.unlockedIdsState;
                ArrayList toUnlockSingle = new ArrayList();
                Iterator toUnlockIterator = list.iterator();
                while (toUnlockIterator.hasNext()) {
                    Object obj = toUnlockIterator.next();
                    if (((AnalogCamera) obj).getRecordToUnlock()) {
                        toUnlockSingle.add(obj);
                    }
                }
                AnalogCameraUnlocks.unlockCameras(toUnlockSingle);
                return unit;
        }
    }

    /**
     * The value is cast to the type that the kind expects, so a flow wired to the wrong kind fails
     * with a ClassCastException here.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result;
        Object unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            // Kinds 0, 2 and 8 only check that the value is Unit and do nothing else.
            case 0:
                Object newCamera = (kotlin.Unit) value;
                return unit;
            case 1:
                submitUnlockedCameras((List) value);
                return unit;
            case 2:
                Object addFrames = (kotlin.Unit) value;
                return unit;
            case 3:
                HashMap builtinFrames = (HashMap) value;
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // Saving the frame map runs on the default background dispatcher, and emit
                // suspends until it finishes, so the next value waits for the save.
                result = kotlinx.coroutines.BuildersKt.withContext(dispatcher, (scope, cont) -> new SaveNonVipDefaultFrames(builtinFrames).invoke(scope, cont), continuation);
                return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            case 4:
                TrailManager.saveTrail((TrailData) value);
                return unit;
            case 5:
                submitUnlockedCameras((List) value);
                return unit;
            case 6:
                submitUnlockedCameras((List) value);
                return unit;
            case 7:
                AnalogCamera camera = (AnalogCamera) value;
                CameraManager sortManager = CameraManager.INSTANCE;
                // Only the first entry of getRes() decides whether the camera counts as
                // downloaded, so the list must not be empty. The download is awaited within emit.
                if (!sortManager.isResDownloaded(camera.getRes().get(0))) {
                    result = sortManager.downloadCamera(camera, continuation);
                    if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                        unit = result;
                    }
                }
                return unit;
            case 8:
                Object minusFrames = (kotlin.Unit) value;
                return unit;
            // Kinds 9 and 12 both rely on network state updates, rechecking purchases when the
            // status becomes 0.
            case 9:
                return awaitPurchaseCheck((NetworkStateUpdateEvent) value, continuation);
            case 10:
                Project project = (Project) value;
                // A null project is allowed and logs nothing; otherwise the frame value is added
                // to the analytics event name.
                if (project != null) {
                    com.bumptech.glide.Analytics.logFrame("预览页_边框" + project.getFrame());
                }
                return unit;
            case 11:
                P p = (P) value;
                PrefsStore prefs = WechatUserStore.prefs;
                prefs.getClass();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(p, "value");
                try {
                    // The P value is written as a JSON string under the preference key
                    // "key_p.v1.1", so readers of that key must parse the same JSON shape.
                    prefs.putString("key_p.v1.1", JsonMapperHolder.toJson(JsonMapperHolder.mapper, p));
                } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
                    throw new RuntimeException(e);
                }
                return unit;
            case 12:
                return awaitPurchaseCheck((NetworkStateUpdateEvent) value, continuation);
            // Kind 13 and any unlisted kind treat the value as a UserInfo and reload VIP records,
            // passing a suspension back to the flow.
            default:
                UserInfo user = (UserInfo) value;
                Object result2 = RecordRepository.INSTANCE.loadVipRecords(continuation);
                return result2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : unit;
        }
    }
}
