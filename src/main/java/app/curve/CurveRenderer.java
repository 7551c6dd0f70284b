/*
 * Runs one GL filter pass: an input texture is drawn through the primary filter's program into a
 * texture taken from the FBO manager, and that texture is returned. render needs fboAdapter to be
 * set first. The five filters share their first string and remaining arguments and differ only in
 * their second string.
 */
package app.curve;

import app.gl.render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

import com.prilaren.camcorder.gl.filter.GlFilter;

public final class CurveRenderer {

    public float strength;

    public FboManager fboAdapter;

    public final GlFilter filterPrimary = new GlFilter("598e6956bfeb3d74739f99605a798ee9", "e72327e2d3b474650c922484c62fb0ed", false, false, 12);
    public final GlFilter filterSecondary = new GlFilter("598e6956bfeb3d74739f99605a798ee9", "24578b15be5c7f6369fd7afd472d2c3b", false, false, 12);

    public final GlFilter filterTertiary = new GlFilter("598e6956bfeb3d74739f99605a798ee9", "a7a683720c81bbae30caeaf2411bd213", false, false, 12);
    public final GlFilter filterQuaternary = new GlFilter("598e6956bfeb3d74739f99605a798ee9", "1f3169da3ee2cdd243f1c2e8822f12c5", false, false, 12);
    public final GlFilter filterQuinary = new GlFilter("598e6956bfeb3d74739f99605a798ee9", "7548e803742d6ff3587101c98584ad76", false, false, 12);

    /**
     * Draws the given texture through {@link #filterPrimary} into a texture taken from the FBO adapter.
     */
    public final PooledTexture render(int width, int height, GLTexture texture) {

        FboManager fbo = fboAdapter;

        // fboAdapter must be set before render. Otherwise throwUninitializedPropertyAccessException runs and throw null raises a
        // NullPointerException.
        if (fbo == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fboAdapter");
            throw null;
        }

        GlFilter filter = filterPrimary;

        // Obtains the width by height output texture from the FBO manager before the program is
        // activated; this is the value the method returns.
        PooledTexture pooledTexture = FilterRenderHelper.prepareTexture(fbo, width, height, filter);

        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(filter, "1");

        // The input texture goes to slot 0, and the error check right after it catches a failed
        // bind before any attributes are set.
        filter.drawer.textures.bindTexture(0, texture);

        GlFilter.checkGlError("2");

        // Vertex positions and texture coordinates come from the filter's own buffers, and both
        // must be attached to the active program before the draw call.
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(filter.getProgram(), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);

        FilterRenderHelper.drawFilter("4", 5, 0, 4, "5", filter, fbo);

        return pooledTexture;
    }
}
