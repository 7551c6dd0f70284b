/*
 * Draws an external OES image texture through a fragment shader that scales every output channel,
 * alpha included, by opacity, which starts at 1.0. The shader can fade each edge to transparent
 * black over a five-texel band, but bindAttributes always sends 0 for antiAliasingEnabled, so this
 * class takes the plain sampling branch. Width and height saved in onSizeChanged feed the texSize
 * uniform after the base class has bound its matrices and texture coordinates.
 */
package app.gl.filter2;

import android.opengl.GLES20;

public final class AntiAliasedOesFilter extends BaseGlFilter {
    public float opacity;

    public int width;
    public int height;
    public AntiAliasedOesFilter() {
        // In the edge branch pct ramps from 0 to 1 across 5/texSize of texture space: at width
        // 1000 the left fade spans x from 0.0 to 0.005, and the four edge factors multiply, so
        // corners fade in both directions.
        super("#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform samplerExternalOES inputImageTexture;\n" +
                "uniform float opacity;\n" +
                "uniform vec2 texSize;\n" +
                "uniform int antiAliasingEnabled;" +
                "void main() {\n     " +
                "vec4 color;\n     " +
                "if (antiAliasingEnabled == 1) {     " +
                "    vec4 pos = vec4(0.0, 0.0, 1.0, 1.0);\n" +
                "         float pct = smoothstep(pos.x, pos.x + 5.0/texSize.x, textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, textureCoordinate.y) * smoothstep(pos.x, pos.x + 5.0/texSize.x, 1.0 - textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, 1.0 - textureCoordinate.y);\n" +
                "         color = mix(vec4(0.0), texture2D(inputImageTexture, textureCoordinate), pct);\n" +
                "     } else {\n" +
                "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     }" +
                "     gl_FragColor = color * opacity;\n}");

        opacity = 1.0f;
    }

    @Override
    public final void onSetup() {}

    @Override
    public final void onUpdateAttributes() {}

    @Override
    public final void onSizeChanged(int width, int height) {
        // Kept because bindAttributes sends them as texSize; both stay 0 until the first size
        // change.
        super.onSizeChanged(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public final void bindAttributes() {
        super.bindAttributes();
        float f = opacity;
        int iLoc = getUniformLocation("opacity");
        if(iLoc != -1) {
            GLES20.glUniform1f(iLoc, f);
        }

        int iAntiAliasingEnabledLoc = getUniformLocation("antiAliasingEnabled");
        if(iAntiAliasingEnabledLoc != -1) {
            GLES20.glUniform1i(iAntiAliasingEnabledLoc, 0);
        }
        setFloat2("texSize", width, height);
    }
}
