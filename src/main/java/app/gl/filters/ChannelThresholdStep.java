/*
 * Function1 callback that binds one texture and tells the shader which colour channel to test and
 * within what range. The channel index becomes a one-hot "channel" vec3, and the two bounds go
 * into a "threshold" vec2.
 */
package app.gl.filters;

import app.func.Function1;
import app.gl.texture.GLTexture;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.FilterProgram;

public final class ChannelThresholdStep implements Function1 {

    public final GLTexture texture;

    /**
     * 0 selects (1,0,0), 1 selects (0,1,0), and any other value, negatives included, selects
     * (0,0,1).
     */
    public final int channel;

    public final float lowerThreshold;

    public final float upperThreshold;

    public ChannelThresholdStep(GLTexture texture, int channel, float lowerThreshold, float upperThreshold) {
        this.texture = texture;
        this.channel = channel;
        this.lowerThreshold = lowerThreshold;
        this.upperThreshold = upperThreshold;
    }

    @Override // app.func.Function1
    public final Object invoke(Object obj) {
        FilterDrawer drawer = (FilterDrawer) obj;
        drawer.program.setTextures(this.texture);
        int channel = this.channel;
        FilterProgram filterProgram = drawer.program;
        if (channel == 0) {
            filterProgram.setVec3(1.0f, 0.0f, 0.0f, "channel");
        } else if (channel == 1) {
            filterProgram.setVec3(0.0f, 1.0f, 0.0f, "channel");
        } else {
            filterProgram.setVec3(0.0f, 0.0f, 1.0f, "channel");
        }
        // The lower bound goes first and the upper bound second; no check ensures that lower ≤
        // upper.
        filterProgram.setVec2("threshold", this.lowerThreshold, this.upperThreshold);
        return null;
    }
}
