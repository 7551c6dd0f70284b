/*
 * GlFilter subclass that draws a texture onto the current target, using the program GlFilter
 * builds from the two shader identifiers. The flags argument of the static drawTexture selects
 * clearing and identity matrices. The matrices and buffers are then bound and a four-vertex strip
 * is drawn.
 */
package app.gl.filter;

import android.opengl.GLES20;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;

import shader.ShaderUniforms;
import app.gl.texture.GLTexture;
import app.rotation.BufferUtil;

import app.media.TaggedHandler;

public final class FilterRenderer extends GlFilter {
    public FilterRenderer() {
        super("7b8c853fdb1d529d52b530271e68239a", "fd5649a88b0740042312e09909826ee9", false, false, 12);
    }

    /** Draws the texture over the whole target with identity matrices, clearing it first. */
    public final void drawTexture(GLTexture texture) {
        // 30 is 0x1E, which sets bits 2, 8 and 0x10, plus 4, which the static method doesn't read.
        // So both null matrices are replaced by the identity.
        drawTexture(this, texture, null, null, 30);
    }

    // Bits of flags: 2 clears the target first, 8 and 0x10 replace the vertex and texture matrices by the identity.
    public static void drawTexture(FilterRenderer filterRenderer, GLTexture gLTexture, float[] fArray, float[] fArray2, int flags) {
        int clearFirst = (flags & 2) != 0 ? 1 : 0;
        // Without bit 8 or 0x10, the caller's matrix is passed on as given.
        if ((flags & 8) != 0) {
            fArray = BufferUtil.IDENTITY_MATRIX;
        }
        int identityTexMatrix = (flags & 0x10) != 0 ? 1 : 0;
        if (identityTexMatrix != 0) {
            fArray2 = BufferUtil.IDENTITY_MATRIX;
        }
        filterRenderer.getProgram().use();
        // The numbered labels show which step raised a GL error.
        GlFilter.checkGlError("1");
        FilterDrawer drawer = filterRenderer.drawer;
        if (clearFirst != 0) {
            drawer.clearTarget();
        }
        // The texture is bound to unit 0 under the uniform name texture.
        filterRenderer.getProgram().setTexture("texture", 0, gLTexture);
        ShaderUniforms attributes = drawer.attributes;
        TaggedHandler.setMatrixUniform((TaggedHandler)attributes.uniformHandler, "vertexMatrix", fArray);
        TaggedHandler.setMatrixUniform((TaggedHandler)attributes.uniformHandler, "texMatrix", fArray2);
        GlFilter.checkGlError("2");
        // Position and texture coordinates come from the filter's own buffers, so only the texture
        // and matrices vary per call.
        filterRenderer.getProgram().setAttribute("position", filterRenderer.vertexBuffer);
        GlFilter.checkGlError("3");
        filterRenderer.getProgram().setAttribute("inputTextureCoordinate", filterRenderer.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filterRenderer.getProgram().unbind();
    }
}
