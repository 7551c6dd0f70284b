/*
 * Caches one BlendFilter per blend mode, keyed by the boxed int, and releases all their GL
 * programs in one pass.
 */
package app.gl;

import android.opengl.GLES20;

import app.gl.filter.BlendFilter;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class ProgramCache {

    public final LinkedHashMap programs = new LinkedHashMap<>();

    // Creates the filter for a key on first request and reuses it afterwards.
    public final BlendFilter getProgram(int blendMode) {
        if (!programs.containsKey(blendMode)) {
            BlendFilter filter = new BlendFilter(blendMode);
            programs.put(blendMode, filter);
        }
        return (BlendFilter) programs.get(blendMode);
    }

    public final void deletePrograms() {
        for (BlendFilter filter : (Collection<BlendFilter>) programs.values()) {
            // A value of -1 marks a filter with no program. Filters stay cached after deletion, so
            // getProgram later returns the same object with program -1. glDeleteProgram needs a
            // current GL context on the calling thread.
            if (filter.program != -1) {
                GLES20.glDeleteProgram(filter.program);
                filter.program = -1;
            }
        }
    }
}
