package binding;

import app.gl.texture.GLTexture;

import com.prilaren.camcorder.gl.filter.FilterProgram;
import com.prilaren.camcorder.gl.filter.GlFilter;

/** Binds input textures of one filter to texture units under the default sampler names. */
public final class TextureBinder {

    public final GlFilter filter;

    public TextureBinder(GlFilter filter) {
        this.filter = filter;
    }

    public void bindTexture(int unit, GLTexture texture) {
        filter.getProgram().setTexture(FilterProgram.samplerName(unit), unit, texture);
    }
}
