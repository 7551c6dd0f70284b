package app.gl.render;

import android.opengl.GLES20;

import app.gl.texture.FboManager;
import app.gl.texture.PooledTexture;

import com.prilaren.camcorder.gl.filter.GlFilter;

/** The shared first and last steps of drawing one GlFilter pass into a pooled texture. */
public final class FilterRenderHelper {

    private FilterRenderHelper() {
    }

    /** A new RGBA target of the given size, attached to the manager's framebuffer. */
    public static PooledTexture prepareTexture(FboManager fbo, int width, int height, GlFilter filter) {
        PooledTexture texture = fbo.createRgbaTexture(width, height);
        fbo.attachTexture(texture);
        return texture;
    }

    /**
     * Draws count vertices from first in the given mode, checks GL errors before and after, ends
     * the filter's draw and restores the previous framebuffer.
     */
    public static void drawFilter(String stageBefore, int mode, int first, int count, String stageAfter,
                                  GlFilter filter, FboManager fbo) {
        GlFilter.checkGlError(stageBefore);
        GLES20.glDrawArrays(mode, first, count);
        GlFilter.checkGlError(stageAfter);
        filter.getProgram().unbind();
        fbo.bindFramebuffer();
    }
}
