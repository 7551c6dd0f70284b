/*
 * Function1 callback that binds one texture and passes its size to the shader, along with a
 * "firstRed" offset of (0,0). It matches GrainStep's variant 0 without the seed and noise
 * uniforms.
 */
package app.gl.filters;

import app.func.Function1;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.FilterProgram;

public final class SourceSizeStep implements Function1 {

    public final GLTexture texture;

    public final int width;

    public final int height;

    public SourceSizeStep(int width, int height, PooledTexture pooledTexture) {
        this.texture = pooledTexture;
        this.width = width;
        this.height = height;
    }

    @Override // app.func.Function1
    public final Object invoke(Object obj) {
        FilterDrawer drawer = (FilterDrawer) obj;
        drawer.program.setTextures(this.texture);
        FilterProgram program = drawer.program;
        float sourceWidth = this.width;
        float sourceHeight = this.height;
        // The vec4 carries the size and the size of one texel. Example: 1920x1080 gives (1920,
        // 1080, 0.00052083, 0.00092593). A zero dimension gives an infinite reciprocal.
        program.setVec4("sourceSize", sourceWidth, sourceHeight, 1.0f / sourceWidth, 1.0f / sourceHeight);
        drawer.program.setVec2("firstRed", 0.0f, 0.0f);
        return null;
    }
}
