/*
 * Base type for GPU effect processors. Each subclass turns a source texture into an output texture
 * for a given size through process(). The base holds the filters created for that work, plus
 * options, a tag, a label and a ProgramCache shared between effects. createSource and
 * createSourcePair wrap filter creation in lazies that are handed this processor. releaseFilters
 * frees every filter in the list.
 */
package com.prilaren.camcorder.effect.processor;

import kotlin.Lazy;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.gl.filter.GlFilter;

import java.util.ArrayList;
import java.util.Map;

import app.gl.ProgramCache;
import app.gl.texture.GLTexture;

public abstract class BaseEffectProcessor {

    public final ArrayList filters = new ArrayList();
    public Map options = kotlin.collections.MapsKt.emptyMap();
    public Object tag;
    public String label;
    public ProgramCache effectSharing;

    /**
     * Fails with an uninitialized-property exception rather than returning null, so effectSharing
     * must be assigned before any code calls this getter.
     */
    public final ProgramCache getEffectSharing() {
        ProgramCache effectSharing = this.effectSharing;
        if (effectSharing != null) {
            return effectSharing;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("effectSharing");
        throw null;
    }

    public final Lazy createSource(String shaderPath) {
        // NONE mode does no locking, so the first get() of the returned lazy must not race between
        // threads or the initializer may run more than once.
        return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new RegisteringFilterInitializer(new FragmentFilterFactory(shaderPath), this));
    }

    /**
     * Same as createSource, but the filter is built from a separate vertex shader path and
     * fragment shader path instead of a fragment shader alone.
     */
    public final Lazy createSourcePair(String vertexPath, String fragmentPath) {
        return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new RegisteringFilterInitializer(new ShaderFilterFactory(vertexPath, fragmentPath), this));
    }

    public abstract GLTexture process(int width, int height, GLTexture source);

    public void releaseFilters() {
        for (GlFilter filter : (ArrayList<GlFilter>) filters) {
            filter.release();
        }
        // Clearing after the release loop means a second call finds an empty list and releases
        // nothing twice.
        filters.clear();
    }
}
