package com.prilaren.camcorder.camerakit.manager;

import kotlin.collections.f0_2;
import kotlinx.coroutines.k0_2;
import kotlinx.coroutines.flow.l_2;
import kotlinx.coroutines.flow.x0;
import kotlinx.coroutines.flow.z0;
import app.versioning.ConfigUpdater;

public final class CameraSortMapping extends ConfigUpdater {
    public static final CameraSortMapping instance = new CameraSortMapping();
    public static final String sortName = "camera_sort";
    public static final String sortFileName = "camera_sort.json";
    public static final x0 sortFlow;

    static {
        // Static fields start in written order, so instance exists before this flow is built
        // around it.
        sortFlow = l_2.o(new z0(new CameraSortInvalidateFlowBuilder(instance, f0_2.INSTANCE, null)), k0_2.b(), retrofit2.a_2.c(), 1);
    }

    /**
     * Both overrides return the public constants, so the fields and these methods stay the same.
     */
    @Override
    public String getConfigFileName() {
        return sortFileName;
    }

    @Override
    public String getConfigId() {
        return sortName;
    }
}
