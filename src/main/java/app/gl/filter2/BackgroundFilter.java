/*
 * Samples a regular 2D texture, optionally fades its edges, scales the result by opacity, and
 * paints any fragment whose texture coordinate falls outside the unit square with the solid
 * bgColor instead. Callers set the public opacity, antiAliasingEnabled and bgColor fields;
 * bindAttributes sends them as uniforms on every bind after the base class has bound its matrices
 * and texture coordinates, so a change shows up on the next bind.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import app.util.DebugLog;

import java.util.Arrays;

public final class BackgroundFilter extends BaseGlFilter {

    public float opacity;
    public boolean antiAliasingEnabled;
    /**
     * The reference is final, so callers change the background by writing its four RGBA components
     * in place; it starts as four zeros.
     */
    public final float[] bgColor;

    public BackgroundFilter() {
        // Outside test example: x = 1.2 gives abs(0.7) > 0.5, so that fragment gets bgColor
        // unscaled by opacity; inside, antiAliasing2D fades over 5/texSize at each edge when
        // enabled.
        super("precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float opacity;\n" +
                "uniform vec2 texSize;\n" +
                "uniform vec4 bgColor;" +
                "uniform int antiAliasingEnabled;" +
                "vec4 antiAliasing2D(sampler2D tex, vec2 uv, vec2 parent, vec4 pos) {\n" +
                "    float pct = smoothstep(pos.x, pos.x + 5.0/parent.x, uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, uv.y) * smoothstep(pos.x, pos.x + 5.0/parent.x, 1.0 - uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, 1.0 - uv.y);\n" +
                "//    pct *= (smoothstep(0.0, 3.0/parent.x, pos.x) * smoothstep(0.0, 3.0/parent.y, pos.y) * smoothstep(0.0, 3.0/parent.x, 1.0 - pos.x) * smoothstep(0.0, 3.0/parent.y, 1.0 - pos.y));\n" +
                "    return mix(vec4(0.0), texture2D(tex, uv), pct);\n" +
                "}" +
                "void main() {\n" +
                "    vec4 color;\n" +
                "    if (antiAliasingEnabled == 1) {" +
                "        color = antiAliasing2D( inputImageTexture, textureCoordinate, texSize, vec4(0.0, 0.0, 1.0, 1.0));\n" +
                "    } else {\n" +
                "        color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    }" +
                "        float x = textureCoordinate.x;\n" +
                "    float y = textureCoordinate.y;\n" +
                "    if(abs(x - 0.5) > 0.5 || abs(y - 0.5) > 0.5)" +
                "    {\n" +
                "        gl_FragColor = bgColor.rgba;\n" +
                "        return;\n" +
                "    }" +
                "        gl_FragColor = color * opacity;\n" +
                "}");
        this.opacity = 1.0f;
        this.antiAliasingEnabled = false;
        this.bgColor = new float[4];
    }

    @Override
    public final void onSetup() {
    }

    @Override
    public final void onUpdateAttributes() {
    }

    @Override
    public final void disableAttributes() {
        super.disableAttributes();
    }

    @Override
    public final void bindAttributes() {
        super.bindAttributes();
        float f = opacity;
        int iLoc = getUniformLocation("opacity");
        if(iLoc != -1) {
            GLES20.glUniform1f(iLoc, f);
        }

        boolean z = antiAliasingEnabled;
        int iAntiAliasingEnabledLoc = getUniformLocation("antiAliasingEnabled");
        if(iAntiAliasingEnabledLoc != -1) {
            GLES20.glUniform1i(iAntiAliasingEnabledLoc, z ? 1 : 0);
        }

        // Unlike the other filters, which keep their own copies, this uses the width and height
        // inherited from the base renderer.
        float w = width;
        float h = height;

        setFloat2("texSize", w, h);

        float[] color = bgColor;
        // Logs the current color contents on every bind.
        DebugLog.log(Arrays.toString(color));
        int loc = getUniformLocation("bgColor");
        if(loc != -1) {
            // Count 1 uploads one vec4, reading four floats from index 0 of bgColor.
            GLES20.glUniform4fv(loc, 1, color, 0);
        }
    }
}
