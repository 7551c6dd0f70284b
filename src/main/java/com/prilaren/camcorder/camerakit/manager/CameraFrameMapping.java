package com.prilaren.camcorder.camerakit.manager;

import java.util.LinkedHashMap;

import com.prilaren.camcorder.camerakit.frame.manager.MappedFlowCollector;
import kotlin.collections.m0;
import kotlinx.coroutines.k0_2;
import kotlinx.coroutines.flow.l_2;
import kotlinx.coroutines.flow.s_2;
import kotlinx.coroutines.flow.y0;
import kotlinx.coroutines.flow.z0;
import app.versioning.ConfigUpdater;

public final class CameraFrameMapping extends ConfigUpdater {
    public static final CameraFrameMapping instance = new CameraFrameMapping();
    public static final String mappingName = "camera_frame_mapping";
    public static final String mappingFileName = "camera_frame_mapping.json";
    /**
     * Shared static cache. The producer above is given its own map, not this one.
     */
    public static final LinkedHashMap mappingCache = new LinkedHashMap();
    public static final y0 mappingFlow;

    static {
        // The producer gets its own map, not the shared cache
        z0 sourceFlow = new z0(new InvalidateFlowProducer(instance, new LinkedHashMap(), null));
        // instance is declared before this block, so the producer gets a non-null instance.
        mappingFlow = l_2.p(new s_2(new MappedFlowCollector(sourceFlow, 1), new ConfigMapRefresher(null), 1), k0_2.b(), retrofit2.a_2.h, m0.e0());
    }

    /**
     * Both overrides return the public constants, so the fields and these methods always agree.
     */
    @Override
    public String getConfigFileName() {
        return mappingFileName;
    }

    @Override
    public String getConfigId() {
        return mappingName;
    }
}
