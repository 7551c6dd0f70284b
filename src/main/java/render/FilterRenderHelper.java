package render;

import android.opengl.GLES20;

import com.prilaren.camcorder.gl.filter.GlFilter;

import app.gl.texture.FboManager;
import app.gl.texture.PooledTexture;

/**
 * The two steps every filter pass of the effect and frame processors shares: a pooled target to
 * draw into, and the draw that ends the pass.
 */
public final class FilterRenderHelper {

    private FilterRenderHelper() {
    }

    /**
     * A pooled RGBA texture of the given size, attached to the manager's framebuffer with the
     * viewport set to it. The filter's pass draws into it next; draw hands the framebuffer back.
     */
    public static PooledTexture obtainTarget(FboManager fbo, int width, int height, GlFilter filter) {
        PooledTexture target = fbo.createRgbaTexture(width, height);
        fbo.attachTexture(target);
        return target;
    }

    /**
     * Draws the primitives of the pass (a triangle strip of four vertices for the quad), checking
     * GL errors before and after under the two stage labels, then ends the filter's program and
     * rebinds the framebuffer that was bound before obtainTarget.
     */
    public static void draw(String before, int mode, int first, int count, String after, GlFilter filter, FboManager fbo) {
        GlFilter.checkGlError(before);
        GLES20.glDrawArrays(mode, first, count);
        GlFilter.checkGlError(after);
        filter.getProgram().unbind();
        fbo.bindFramebuffer();
    }
}
