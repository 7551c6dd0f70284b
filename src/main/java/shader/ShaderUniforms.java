package shader;

import app.media.TaggedHandler;

import com.prilaren.camcorder.gl.filter.FilterProgram;
import com.prilaren.camcorder.gl.filter.GlFilter;

/**
 * Uniform setters of one filter's program. uniformHandler is the matrix setter
 * (TaggedHandler.setMatrixUniform) bound to this object.
 */
public final class ShaderUniforms {

    public final GlFilter filter;
    public final Object uniformHandler;

    public ShaderUniforms(GlFilter filter) {
        this.filter = filter;
        this.uniformHandler = new TaggedHandler(this, 6);
    }

    /** Kind 14: the scheduling settings being built, per priority, with their clock. */
    public Object configs;
    public Object clock;

    public ShaderUniforms(int kind) {
        this.filter = null;
        this.uniformHandler = null;
        if (kind == 14) {
            this.configs = new java.util.HashMap();
        }
    }

    private FilterProgram program() {
        return filter.getProgram();
    }

    public void setFloat(String name, float value) {
        program().setFloat(name, value);
    }

    public void setInt(int value, String name) {
        program().setInt(name, value);
    }

    public void setFloatArray(String name, float[] values, int components) {
        program().setFloatArray(name, values, components);
    }
}
