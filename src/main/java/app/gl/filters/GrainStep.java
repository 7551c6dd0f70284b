/*
 * Function1 callback that prepares a noise pass. It binds the step's texture, sets "sourceSize" to
 * (w, h, 1/w, 1/h), passes a seed that changes on every invocation, and sets "noiseIntensity".
 * Variant 0 draws its seed from GrainFilterHolder's counter and also sets "firstRed" to (0,0).
 * Every other variant uses SeedFilterHolder's counter and leaves "firstRed" unset.
 */
package app.gl.filters;

import android.opengl.GLES20;

import app.func.Function1;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.FilterProgram;

public final class GrainStep implements Function1 {

    /**
     * Chooses the branch in invoke: 0 takes the grain path, and any other value takes the seed
     * path.
     */
    public final int variant;

    public final GLTexture texture;

    public final int width;

    public final int height;

    public final float intensity;

    public GrainStep(PooledTexture pooledTexture, int width, int height, float intensity, int variant) {
        this.variant = variant;
        this.texture = pooledTexture;
        this.width = width;
        this.height = height;
        this.intensity = intensity;
    }

    @Override // app.func.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                FilterDrawer filterDrawer = (FilterDrawer) obj;
                filterDrawer.program.setTextures(this.texture);
                int sourceWidth = this.width;
                float widthF = sourceWidth;
                float heightF = this.height;
                FilterProgram filterProgram = filterDrawer.program;
                // A width or height of 0 makes the matching reciprocal infinite. These uniform
                // calls target whatever program is in use, so the drawer's program must be active
                // when invoke runs.
                GLES20.glUniform4f(filterProgram.getUniformLocation("sourceSize"), widthF, heightF, 1.0f / widthF, 1.0f / heightF);
                GLES20.glUniform2f(filterProgram.getUniformLocation("firstRed"), 0.0f, 0.0f);
                // The seed is read before the counter advances, and the modulo comes after.
                // Example: at 999 the uniform gets 999, and the counter goes to 1000, then to 0,
                // so the sequence runs 1 … 999, 0, 1, ….
                float seed = GrainFilterHolder.seedTime;
                GrainFilterHolder.seedTime = 1.0f + seed;
                GLES20.glUniform1f(filterProgram.getUniformLocation("seed"), seed);
                GLES20.glUniform1f(filterProgram.getUniformLocation("noiseIntensity"), this.intensity);
                GrainFilterHolder.seedTime %= 1000.0f;
                return null;
            default:
                FilterDrawer seedDrawer = (FilterDrawer) obj;
                seedDrawer.program.setTextures(this.texture);
                int seedSourceWidth = this.width;
                float seedWidthF = seedSourceWidth;
                float seedHeightF = this.height;
                FilterProgram seedProgram = seedDrawer.program;
                GLES20.glUniform4f(seedProgram.getUniformLocation("sourceSize"), seedWidthF, seedHeightF, 1.0f / seedWidthF, 1.0f / seedHeightF);
                // Same counter logic, applied to SeedFilterHolder's separate counter.
                float seedValue = SeedFilterHolder.seedTime;
                SeedFilterHolder.seedTime = 1.0f + seedValue;
                GLES20.glUniform1f(seedProgram.getUniformLocation("seed"), seedValue);
                GLES20.glUniform1f(seedProgram.getUniformLocation("noiseIntensity"), this.intensity);
                SeedFilterHolder.seedTime %= 1000.0f;
                return null;
        }
    }
}
