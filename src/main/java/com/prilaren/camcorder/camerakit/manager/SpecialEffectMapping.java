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

public final class SpecialEffectMapping extends ConfigUpdater {
    public static final SpecialEffectMapping instance = new SpecialEffectMapping();
    public static final String mappingName = "camera_special_effect_mapping";
    public static final String mappingFileName = "camera_special_effect_mapping.json";
    /**
     * Shared static cache; the flow below never writes to it, because its producer is given a
     * separate map.
     */
    public static final LinkedHashMap mappingCache = new LinkedHashMap();
    public static final y0 mappingFlow;

    static {
        // The producer gets its own map, not the shared cache
        z0 sourceFlow = new z0(new SpecialEffectFlowProducer(instance, new LinkedHashMap(), null));
        // instance is declared above this block, so it is already set when the producer receives
        // it.
        mappingFlow = l_2.p(new s_2(new MappedFlowCollector(sourceFlow, 3), new SpecialEffectMapRefresher(null), 1), k0_2.b(), retrofit2.a_2.h, m0.e0());
    }

    /**
     * Both overrides return the public constants, so code reading the fields and code calling
     * these methods get the same strings.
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
