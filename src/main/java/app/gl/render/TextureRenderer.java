package app.gl.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.gl.buffer.FrameBuffer;
import app.gl.buffer.Texture2D;
import app.rotation.BufferUtil;

import java.nio.FloatBuffer;
import java.util.HashMap;

/**
 * Draws one input texture over the whole target with a subclass's fragment shader. The vertex
 * stage passes position through uVertexMatrix and inputTextureCoordinate through uTextureMatrix
 * to the varying textureCoordinate. Subclasses set their uniforms in bindAttributes.
 */
public abstract class TextureRenderer {

    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 uVertexMatrix;\n" +
            "uniform mat4 uTextureMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = uVertexMatrix * position;\n" +
            "    textureCoordinate = (uTextureMatrix * inputTextureCoordinate).xy;\n" +
            "}\n";

    /** Corners in strip order bottom-left, top-left, bottom-right, top-right, as x, y, z, w. */
    private static final FloatBuffer QUAD = BufferUtil.createFloatBuffer(new float[]{
            -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f});

    public final String fragmentShader;
    public int program;
    public int width;
    public int height;
    public int inputTextureId;
    public int inputTextureTarget = GLES20.GL_TEXTURE_2D;
    private final HashMap<String, Integer> uniformLocations = new HashMap<>();
    private final HashMap<String, Integer> attribLocations = new HashMap<>();

    public TextureRenderer(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /** Builds the program on the current GL context; false when it does not compile or link. */
    public boolean init() {
        if (program == 0) {
            program = BufferUtil.createProgram(VERTEX_SHADER, fragmentShader);
            uniformLocations.clear();
            attribLocations.clear();
            if (program != 0) {
                onSetup();
            }
        }
        return program != 0;
    }

    public abstract void onSetup();

    public void setSize(int width, int height) {
        onSizeChanged(width, height);
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getUniformLocation(String name) {
        Integer location = uniformLocations.get(name);
        if (location == null) {
            location = GLES20.glGetUniformLocation(program, name);
            uniformLocations.put(name, location);
        }
        return location;
    }

    public int getAttribLocation(String name) {
        Integer location = attribLocations.get(name);
        if (location == null) {
            location = GLES20.glGetAttribLocation(program, name);
            attribLocations.put(name, location);
        }
        return location;
    }

    public void setFloat2(String name, float x, float y) {
        int location = getUniformLocation(name);
        if (location != -1) {
            GLES20.glUniform2f(location, x, y);
        }
    }

    /** Sets the uniforms and attributes a draw needs; subclasses add theirs. */
    public void bindAttributes() {
    }

    public void disableAttributes() {
    }

    /** Puts the program into use. */
    public void prepare() {
        init();
        GLES20.glUseProgram(program);
    }

    public void setInputTexture(Texture2D texture) {
        setInputTexture(texture.ids[0], GLES20.GL_TEXTURE_2D);
    }

    /** The input by id, for GL_TEXTURE_2D or GLES11Ext.GL_TEXTURE_EXTERNAL_OES textures. */
    public void setInputTexture(int textureId, int target) {
        this.inputTextureId = textureId;
        this.inputTextureTarget = target == GLES11Ext.GL_TEXTURE_EXTERNAL_OES ? target : GLES20.GL_TEXTURE_2D;
    }

    /** Draws the input over the whole target, which is bound for the draw and unbound after. */
    public void drawTo(FrameBuffer target) {
        target.bind();
        draw();
        target.unbind();
    }

    /** Draws the input over the current viewport of the bound target. */
    public void draw() {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(inputTextureTarget, inputTextureId);
        GLES20.glUniform1i(getUniformLocation("inputImageTexture"), 0);
        int position = getAttribLocation("position");
        if (position != -1) {
            QUAD.position(0);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 4, GLES20.GL_FLOAT, false, 0, QUAD);
        }
        bindAttributes();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        disableAttributes();
        if (position != -1) {
            GLES20.glDisableVertexAttribArray(position);
        }
        GLES20.glBindTexture(inputTextureTarget, 0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        uniformLocations.clear();
        attribLocations.clear();
    }
}
