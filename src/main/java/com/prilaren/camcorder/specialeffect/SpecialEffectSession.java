/*
 * Groups an FBO manager, a special effect manager and a list of effect sources with three
 * processors built on first use. Each processor comes from a factory given this session and is
 * wrapped in SessionProcessorWrapper. The lazies use LazyThreadSafetyMode.NONE, so they have no
 * locking and should be first read from a single thread.
 */
package com.prilaren.camcorder.specialeffect;

import com.google.common.collect.AppHelpers;

import app.gl.texture.FboManager;
import kotlin.Lazy;

import java.util.ArrayList;

public final class SpecialEffectSession {

    public final FboManager renderer;
    public final SpecialEffectManager manager;
    public final ArrayList effects;
    public final Lazy textureCache;
    public final Lazy sampleCache;
    public final Lazy bufferCache;

    public SpecialEffectSession(FboManager renderer, SpecialEffectManager manager) {
        this.renderer = renderer;
        this.manager = manager;
        // Starts empty; nothing in this class adds to it.
        ArrayList<SpecialEffectSource> arrayList = new ArrayList();
        this.effects = arrayList;

        SpecialEffectProcessorFactory callbacks = new SpecialEffectProcessorFactory(this);
        this.textureCache = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new SessionProcessorWrapper(callbacks, this));

        FillProcessorFactory callbacks_ = new FillProcessorFactory(this);
        this.sampleCache = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new SessionProcessorWrapper(callbacks_, this));

        CropProcessorFactory callbacks__ = new CropProcessorFactory(this);
        this.bufferCache = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new SessionProcessorWrapper(callbacks__, this));
    }
}
