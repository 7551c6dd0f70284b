/*
 * Publishes an ordered list of strings as a ConfigUpdater named by its config id and file name.
 * The static block shares a flow built by CameraSortInvalidateFlowBuilder through sortFlow.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.SharedFlow;
import java.util.List;
import app.versioning.ConfigUpdater;

public final class CameraSortMapping extends ConfigUpdater {
    public static final CameraSortMapping instance = new CameraSortMapping();
    public static final String sortName = "camera_sort";
    public static final String sortFileName = "camera_sort.json";
    public static final SharedFlow<List<String>> sortFlow;

    static {
        // Upstream starts with the first subscriber and stops as soon as the last one leaves. The
        // single replayed value never expires, so a returning subscriber gets the last list at
        // once. With no initial value, the very first subscriber waits for an emission.
        sortFlow = FlowKt.shareIn(new CameraSortInvalidateFlowBuilder(instance, CollectionsKt.emptyList()).invalidateFlow(), CoroutineScopeKt.MainScope(), SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), 1);
    }

    @Override
    public String getConfigFileName() {
        return sortFileName;
    }

    @Override
    public String getConfigId() {
        return sortName;
    }
}
