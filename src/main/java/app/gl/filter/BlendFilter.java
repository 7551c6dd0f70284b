/*
 * Compiles one blend-mode shader program chosen by an integer mode and draws two textures blended
 * into the current target as a full-screen quad. The constructor picks the fragment shader and
 * pairs it with a shared vertex shader. It also looks up the attribute and uniform locations once
 * and builds the quad buffers. draw binds the base texture to unit 0 and the blend texture to unit
 * 1, sets the opacity, draws, then resets the bindings it changed. Both construction and draw need
 * a current GL context on the calling thread.
 */
package app.gl.filter;

import android.opengl.GLES20;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;

import app.rotation.BufferUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class BlendFilter {
    public final int texCoord2Location;
    public final int opacityLocation;
    public final int positionLocation;
    public final int textureLocation;
    public final int texCoordLocation;
    public final int texture2Location;
    public int program;
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;

    public BlendFilter(int n) {
        // Modes 1 to 23 each select a shader, and any other value, including 0 and negatives,
        // falls back to normal blending. Some effects come in two variants: 1 and 22 multiply, 2
        // and 20 screen, 11 and 21 soft light.
        switch (n) {
            case 23: {
                this.program = BlendFilter.loadProgram("blend_clone_merge_fs");
                break;
            }
            case 20: {
                this.program = BlendFilter.loadProgram("blend_screen_2_fs");
                break;
            }
            case 22: {
                this.program = BlendFilter.loadProgram("blend_multiply_fs_2");
                break;
            }
            case 21: {
                this.program = BlendFilter.loadProgram("blend_softlight_fs_2");
                break;
            }
            case 19: {
                this.program = BlendFilter.loadProgram("blend_luminosity_fs");
                break;
            }
            case 18: {
                this.program = BlendFilter.loadProgram("blend_lightercolor_fs");
                break;
            }
            case 17: {
                this.program = BlendFilter.loadProgram("blend_lineardodge_fs");
                break;
            }
            case 16: {
                this.program = BlendFilter.loadProgram("blend_hue_fs");
                break;
            }
            case 15: {
                this.program = BlendFilter.loadProgram("blend_saturation_fs");
                break;
            }
            case 14: {
                this.program = BlendFilter.loadProgram("blend_color_fs");
                break;
            }
            case 13: {
                this.program = BlendFilter.loadProgram("blend_hardmix_fs");
                break;
            }
            case 12: {
                this.program = BlendFilter.loadProgram("blend_linearburn_fs");
                break;
            }
            case 11: {
                this.program = BlendFilter.loadProgram("blend_softlight_fs");
                break;
            }
            case 10: {
                this.program = BlendFilter.loadProgram("blend_exclusion_fs");
                break;
            }
            case 9: {
                this.program = BlendFilter.loadProgram("blend_difference_fs");
                break;
            }
            case 8: {
                this.program = BlendFilter.loadProgram("blend_hardlight_fs");
                break;
            }
            case 7: {
                this.program = BlendFilter.loadProgram("blend_colorburn_fs");
                break;
            }
            case 6: {
                this.program = BlendFilter.loadProgram("blend_colordodge_fs");
                break;
            }
            case 5: {
                this.program = BlendFilter.loadProgram("blend_lighten_fs");
                break;
            }
            case 4: {
                this.program = BlendFilter.loadProgram("blend_darken_fs");
                break;
            }
            case 3: {
                this.program = BlendFilter.loadProgram("blend_overlay_fs");
                break;
            }
            case 2: {
                this.program = BlendFilter.loadProgram("blend_screen_fs");
                break;
            }
            case 1: {
                this.program = BlendFilter.loadProgram("blend_multiply_fs");
                break;
            }
            default: {
                this.program = BlendFilter.loadProgram("blend_normal_fs");
            }
        }
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.texCoord2Location = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate2");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texture2Location = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
        this.opacityLocation = GLES20.glGetUniformLocation(this.program, "opacity");
        // These coordinates for the second input run from 0,0 to 1,1 in the same corner order as
        // the vertices. The first input uses BufferUtil.FLIPPED_TEX_COORD_BUFFER instead.
        this.texCoordBuffer = BufferUtil.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        // The order bottom-left, bottom-right, top-left, top-right is what GL_TRIANGLE_STRIP needs
        // to cover the square.
        this.vertexBuffer = BufferUtil.createFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    }

    public static int loadProgram(String string) {
        // Every mode shares the glsl/blend_vs vertex shader. The fragment name is appended to the
        // glsl/ folder, so blend_overlay_fs loads glsl/blend_overlay_fs.
        return BufferUtil.createProgram(EncryptShaderUtil.instance.getShaderStringFromAsset("glsl/blend_vs"), EncryptShaderUtil.instance.getShaderStringFromAsset("glsl/".concat(string)));
    }

    /**
     * f is the opacity uniform, n the texture on unit 0 and n2 the texture on unit 1. The target
     * is cleared to transparent black first, so anything already drawn there is lost.
     */
    public final void draw(float f, int n, int n2) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, n);
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, n2);
        GLES20.glUniform1i(this.texture2Location, 1);
        int positionLocation = this.positionLocation;
        GLES20.glEnableVertexAttribArray(positionLocation);
        // The 8-byte stride is two floats per vertex.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, (Buffer)this.vertexBuffer);
        // n2 is free once the second texture is bound, so it is reused for the texture-coordinate
        // location and later for the GL error code.
        n2 = this.texCoordLocation;
        GLES20.glEnableVertexAttribArray(n2);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, (Buffer)BufferUtil.FLIPPED_TEX_COORD_BUFFER);
        GLES20.glEnableVertexAttribArray(this.texCoord2Location);
        // Rewinding makes GL read the coordinates from index 0 whatever the buffer's current
        // position is.
        this.texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(this.texCoord2Location, 2, GLES20.GL_FLOAT, false, 8, (Buffer)this.texCoordBuffer);
        GLES20.glUniform1f(this.opacityLocation, f);
        // Four vertices give two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(n2);
        GLES20.glDisableVertexAttribArray(this.texCoord2Location);
        // Unit 1 is still active here, so its texture is unbound first, then unit 0 is made active
        // again and cleared. Later draws by other code therefore start from unit 0 with nothing
        // bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        // glGetError returns one pending error flag, possibly raised by earlier GL calls, and it
        // is only logged, never thrown.
        n2 = GLES20.glGetError();
        if (n2 != 0) {
            Log.e("BlendFilter", "error code=" + n2);
        }
    }
}
