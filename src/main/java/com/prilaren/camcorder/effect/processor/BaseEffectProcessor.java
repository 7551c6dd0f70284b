package com.prilaren.camcorder.effect.processor;

import com.google.common.collect.y9;
import com.prilaren.camcorder.gl.filter.GlFilter;

import java.util.ArrayList;
import java.util.Map;

import app.gl.ProgramCache;
import app.gl.texture.GLTexture;

/**
 * Holds the GL filters an effect creates and releases them as a group. Subclasses supply
 * process().
 */
public abstract class BaseEffectProcessor {

    public final ArrayList filters = new ArrayList();
    public Map options = kotlin.collections.m0.e0();
    public Object tag;
    public String label;
    public ProgramCache effectSharing;

    /**
     * Never returns null. When effectSharing is unset, the reporting call runs and then the method
     * always throws.
     */
    public final ProgramCache getEffectSharing() {
        ProgramCache effectSharing = this.effectSharing;
        if (effectSharing != null) {
            return effectSharing;
        }
        i7.a_2.E("effectSharing");
        throw null;
    }

    public final g7.g_2 createSource(String shaderPath) {
        return y9.l(new RegisteringFilterInitializer(new FragmentFilterFactory(shaderPath), this));
    }

    public final g7.g_2 createSourcePair(String vertexPath, String fragmentPath) {
        return y9.l(new RegisteringFilterInitializer(new ShaderFilterFactory(vertexPath, fragmentPath), this));
    }

    public abstract GLTexture process(int width, int height, GLTexture source);

    /**
     * Each filter is released before the list is emptied. A second call therefore finds nothing
     * and releases nothing twice.
     */
    public void releaseFilters() {
        for (GlFilter filter : (ArrayList<GlFilter>) filters) {
            filter.release();
        }
        filters.clear();
    }
}
