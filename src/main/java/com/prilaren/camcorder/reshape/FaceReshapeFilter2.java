/*
 * Reshapes up to maxFaces faces in each frame. It reads detected landmarks from the frame's
 * "face_data" extra, maps each face's points to clip space, and runs the lazily built reshape
 * filter once per face, feeding each result into the next pass. The final texture is copied
 * through a texture filter whose coordinates crop a small margin, and the copy goes into a new
 * pooled texture. When the effect is disabled or no face is found, the frame still goes through
 * that copy; when the extra is missing, the frame is returned untouched.
 */
package com.prilaren.camcorder.reshape;

import android.opengl.GLES20;

import app.cache.CacheKey;
import com.alibaba.android.mnnkit.entity.detect.PTFaceArr;
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.frame.Frame;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import app.motion.ValueBuffer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class FaceReshapeFilter2 implements KeyedEffect {

    /**
     * A single key for every instance; getKey returns it and find compares against it.
     */
    public static final CacheKey cacheKey = new CacheKey();
    /** The same key under the name the video capture's pipeline looks it up by. */
    public static final CacheKey KEY = cacheKey;
    public final int maxFaces;
    public final FboManager framePool;
    public final Lazy reshapeFilter;
    public final Lazy textureFilter;
    public final float[] vertexCoords;
    public final float[] textureCoords;
    public boolean enabled;
    public final ValueBuffer landmarkData;


    public FaceReshapeFilter2(FboManager fboManager, int maxFaces) {
        this.framePool = fboManager;
        this.maxFaces = maxFaces;

        // A full-screen quad in clip space, listed in triangle-strip order.
        vertexCoords = new float[]{
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f,  1.0f,
                1.0f,  1.0f,
        };

        // Sampling runs from 0.03 to 0.97, so the central 94% is stretched to fill the output; on
        // a 1000 px wide input, source pixels 30 to 970 cover the whole width.
        final float margin = 0.03f;
        textureCoords = new float[]{
                margin,      margin,
                1.0f - margin,  margin,
                margin,      1.0f - margin,
                1.0f - margin,  1.0f - margin,
        };
        enabled = true;
        landmarkData = new ValueBuffer();
        // Neither filter is built until its value is first needed.
        reshapeFilter = kotlin.LazyKt.lazy(new ReshapeComponentProvider(this));
        textureFilter = kotlin.LazyKt.lazy(TextureFilterProvider.INSTANCE);
    }

    @Override
    public final Frame apply(Frame env) {
        Intrinsics.checkNotNullParameter(env, "env");
        if (!enabled) {
            // drawToTexture releases the texture it is given, so this retain balances that release
            // and leaves the frame's own reference alone.
            return env.withTexture(drawToTexture(env.getTexture().retain()));
        }

        Object faceData = AppHelpers.getExtra(env, "face_data");
        PTFaceArr faceArr = faceData instanceof PTFaceArr ? (PTFaceArr) faceData : null;
        // Without face data the frame passes through unchanged, with no copy and no crop.
        if (faceArr == null) return env;

        if (faceArr.faceCount == 0) {
            return env.withTexture(drawToTexture(env.getTexture().retain()));
        }

        // Holds one face at a time as 106 landmarks of x,y each (212 floats), plus two corner
        // points for its rectangle.
        float[] singleFaceLandmarks = new float[106 * 2];
        float[] faceRect = new float[2 * 2];

        // The extra reference is needed because each loop pass releases its input; the first pass
        // releases this one.
        GLTexture output = env.getTexture().retain();
        // With 3 detected faces and maxFaces of 2, only faces 0 and 1 are reshaped.
        int currentFaceCount = Math.min(faceArr.faceCount, maxFaces);

        for (int index = 0; index < currentFaceCount; index++) {
            faceArr.extractSingleFacePoints(index, singleFaceLandmarks, faceRect);
            // Both arrays are converted in place before the filter reads them.
            normalizeCoords(singleFaceLandmarks);
            normalizeCoords(faceRect);

            // A lastIndex of -1 is passed to the filter as 0; the same two buffers also become the
            // filter's left and right intensities.
            Lazy reshapeFilterRef = reshapeFilter;
            ((FaceReshapeFilter) reshapeFilterRef.getValue()).leftIntensities = landmarkData.current;
            ((FaceReshapeFilter) reshapeFilterRef.getValue()).rightIntensities = landmarkData.previous;

            ((FaceReshapeFilter) reshapeFilterRef.getValue())
                    .setEffectValue(
                            singleFaceLandmarks,
                            env.getWidth(),
                            env.getHeight(),
                            landmarkData.lastIndex == -1 ? 0 : landmarkData.lastIndex,
                            landmarkData.current,
                            landmarkData.previous
                    );
            GLTexture newOutput = ((FaceReshapeFilter) reshapeFilterRef.getValue())
                    .process(env.getWidth(), env.getHeight(), output);
            // The previous texture is released only after the new one has been produced from it.
            output.release();
            output = newOutput;
        }
        // Ownership of the last pass's texture moves to drawToTexture, which releases it.
        return env.withTexture(drawToTexture(output));
    }

    @Override
    public final Effect2 find(CacheKey key) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, key);
    }

    @Override
    public final CacheKey getKey() {
        return cacheKey;
    }

    @Override
    public final void release() {
        ((FaceReshapeFilter) reshapeFilter.getValue()).releaseFilters();
        ((GlFilter) textureFilter.getValue()).release();
    }

    /**
     * Draws the given texture into a pooled target sized like it and returns that target, which
     * the caller then owns. It consumes one reference to the input, so callers must pass a texture
     * they have retained.
     */
    public final PooledTexture drawToTexture(GLTexture texture) {
        PooledTexture target = framePool.obtainLike(texture);
        framePool.attachTexture(target);

        ((GlFilter) textureFilter.getValue()).setBuffers(vertexCoords, textureCoords);
        // The strings "1" to "5" only label which GL step failed in the error checks.
        GlDrawSteps.useProgram((GlFilter) textureFilter.getValue(), "1");

        FilterDrawer drawer = ((GlFilter) textureFilter.getValue()).drawer;
        drawer.clearTarget();
        drawer.textures.bindTexture(0, texture);
        GlFilter.checkGlError("2");

        GlDrawSteps.setAttribute(((GlFilter) textureFilter.getValue()).getProgram(),
                "position",
                ((GlFilter) textureFilter.getValue()).vertexBuffer,
                "3", (GlFilter) textureFilter.getValue())
                .setAttribute("inputTextureCoordinate", ((GlFilter) textureFilter.getValue()).textureBuffer);

        GlFilter.checkGlError("4");

        // Its 4 vertices, in the order given in vertexCoords, form
        // one quad made of two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 5 - 1);

        GlFilter.checkGlError("5");

        ((GlFilter) textureFilter.getValue()).getProgram().unbind();

        framePool.bindFramebuffer();

        // This drops the reference the caller handed over.
        texture.release();
        return target;
    }

    // Maps points from [0, 1] image space to GL clip space, flipping the y axis
    public final void normalizeCoords(float[] coords) {
        // Example: the point (0.25, 0.25) becomes (-0.5, 0.5). With an odd-length array, the last
        // value is left unchanged.
        int pointCount = coords.length / 2;
        for (int i = 0; i < pointCount; i++) {
            int offset = i * 2;
            coords[offset] = coords[offset] * 2.0f - 1.0f;
            coords[offset + 1] = (1.0f - coords[offset + 1]) * 2.0f - 1.0f;
        }
    }
}
