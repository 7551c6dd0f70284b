package com.prilaren.camcorder.specialeffect;

import com.google.common.collect.y9;

import app.gl.texture.FboManager;
import lazy.LazyValue;

import java.util.ArrayList;

public final class SpecialEffectSession {

    public final FboManager renderer;
    public final SpecialEffectManager manager;
    public final ArrayList effects;
    public final LazyValue textureCache;
    public final LazyValue sampleCache;
    public final LazyValue bufferCache;

    /**
     * The effect list starts empty, and each lazy value is built from its own callback object
     * paired with this session.
     */
    public SpecialEffectSession(FboManager renderer, SpecialEffectManager manager) {
        this.renderer = renderer;
        this.manager = manager;
        ArrayList<SpecialEffectSource> arrayList = new ArrayList();
        this.effects = arrayList;

        ReshapeManager callbacks = new ReshapeManager(this);
        this.textureCache = y9.l(new IntVec2(callbacks, this));

        ScaleMode callbacks_ = new ScaleMode(this);
        this.sampleCache = y9.l(new IntVec2(callbacks_, this));

        TouchMode callbacks__ = new TouchMode(this);
        this.bufferCache = y9.l(new IntVec2(callbacks__, this));
    }
}
