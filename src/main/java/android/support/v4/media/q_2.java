package android.support.v4.media;

import app.gl.filter.GaussianBlur;
import app.levels.LevelTextures;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.gl.filter.GlFilter;
import app.gl.filters.ChannelThresholdStep;
import app.gl.filters.GlProgram;
import app.gl.filters.GrainFilterHolder;
import app.gl.filters.PassthroughFilterHolder;
import app.gl.filters.SeedFilterHolder;
import app.rotation.BufferUtil;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

/**
 * GL blur helper whose parts are kept in untyped fields; a is the FboManager every method uses.
 */
public final class q_2 {
    public Object d;
    public Object h;
    public Object b;
    public Object a;
    public Object e;
    public Object f;
    public Object g;
    public Object c;

    /**
     * The output must be attached before the draw so the threshold step renders into it and not
     * into the previous target.
     */
    public final void b(GLTexture input, PooledTexture output, int direction, float step, float threshold) {
        ((FboManager) this.a).attachTexture(output);
        ((GlFilter) ((com.bumptech.glide.c_2) this.c).b).draw(new ChannelThresholdStep(input, direction, step, threshold));
        ((FboManager) this.a).bindFramebuffer();
    }

    /**
     * Returns a width by height texture from the FboManager.
     */
    public final PooledTexture a(int width, int height) {
        // half-float single-channel texture when supported, 8-bit otherwise
        if (BufferUtil.supportsHalfFloat()) {
            return ((FboManager) this.a).createTexture(33325, width, height, 6403, 5131);
        }
        return ((FboManager) this.a).createTexture(33321, width, height, 6403, 5121);
    }

    public q_2(FboManager kind) {
        this.a = kind;
        this.b = new GlProgram();
        this.c = new com.bumptech.glide.c_2(11);
        this.d = new GaussianBlur();
        this.e = new LevelTextures(3);
        this.g = new PassthroughFilterHolder();
        // The grain and seed holders exist only when AppHelpers.supportsGles3 is true. Otherwise f
        // and h are null, and users must check them.
        if (AppHelpers.supportsGles3(CamApp.appContext)) {
            this.f = new GrainFilterHolder();
            this.h = new SeedFilterHolder();
            return;
        }
        this.f = null;
        this.h = null;
    }

    /**
     * iteration is stored as the blur radius and radius as sigma. The temp texture is released
     * here; the caller owns the returned texture and must release it.
     */
    public final PooledTexture c(PooledTexture input, int iteration, float radius) {
        PooledTexture acquireTexture = ((FboManager) this.a).obtainLike(input);
        PooledTexture horizontalTexture = ((FboManager) this.a).obtainLike(input);
        GaussianBlur blurStep = (GaussianBlur) this.d;
        blurStep.inputTexture = input;
        blurStep.tempTexture = acquireTexture;
        blurStep.outputTexture = horizontalTexture;
        blurStep.radius = iteration;
        blurStep.sigma = radius;
        // One texel per step; for example, a width of 1080 gives a step of about 0.000926.
        blurStep.horizontalStep = 1.0f / input.width;
        blurStep.verticalStep = 1.0f / input.height;
        blurStep.apply();
        acquireTexture.release();
        return horizontalTexture;
    }
}
