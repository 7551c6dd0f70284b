/*
 * Applies a landmark-driven face reshape to a camera frame with OpenGL ES. setEffectValue turns
 * one face's landmark array and slider values into warp meshes, contour points and vertex buffers,
 * and stores them in faceLandmarks, the FaceReshaper in reshapeData and the lazily built filters.
 * process only reads that state, so it draws whatever geometry the last setEffectValue call
 * stored. It warps the input into a 512x512 pooled texture, runs the optional warp passes only
 * when their parameter is away from its neutral value, blurs the result in two one-axis passes and
 * composites it with the original input into a new frame-sized texture. Every intermediate texture
 * is released inside process, the returned one belongs to the caller, and releaseFilters frees all
 * seven filters.
 */
package com.prilaren.camcorder.reshape;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Size;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.FilterProgram;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.utils.AppUtils;

import app.motion.BezierCurve;
import app.reshape.face.FaceGeometry;
import app.reshape.face.FaceMesh;
import app.reshape.face.FaceReshaper;
import app.reshape.face.MeshData;
import geometry.GeometryUtils;
import app.rotation.BufferUtil;
import kotlin.Lazy;
import app.render.CurveUtils;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.refund.FileUtils;
import warp.BaseWarpFilter;
import warp.ContourPointFilter;
import warp.LandmarkPointFilter;
import warp.QuadWarpFilter;
import warp.WarpMeshFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.Rect;

public final class FaceReshapeFilter extends BaseEffectProcessor {
    /**
     * Landmarks remapped from [-1, 1] to [0, 1], x and y interleaved; replaced by a new array on
     * each setEffectValue call and sent by process as the vec2 array uniform "points", one vec2
     * per pair.
     */
    public float[] faceLandmarks;
    /**
     * Per-slot values in [0, 1] that process remaps to [-1, 1]; this class only reads them, so
     * they must be set from outside before process runs, and at most their first 51 entries are
     * used.
     */
    public float[] leftIntensities;
    /**
     * Same rules as leftIntensities, feeding the reshapeIntensitys2 uniform instead of
     * reshapeIntensitys.
     */
    public float[] rightIntensities;
    /**
     * Pool from which process takes its working textures, blur targets and returned texture; the
     * warp filters draw through their own fbo fields instead.
     */
    public final FboManager fboAdapter;
    /**
     * Mesh, warp and per-region parameter state that setEffectValue fills and process reads;
     * value111, value202 and value208 decide which optional passes run.
     */
    public final FaceReshaper reshapeData;
    /**
     * Each filter is built by its provider on the first getValue(); the NONE mode does no locking,
     * so every access must come from one thread.
     */
    public final Lazy meshFilter;
    public final Lazy eyeWarpFilter;
    public final Lazy mouthWarpFilter;
    public final Lazy smoothFilter;
    public final Lazy skinFilter;
    public final Lazy compositeFilter;
    public final Lazy outputFilter;

    /**
     * Only stores the pool and creates an empty FaceReshaper; no filter is built until its Lazy is
     * first read.
     */
    public FaceReshapeFilter(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        this.reshapeData = new FaceReshaper();
        // The five warp-filter providers receive this instance, while the mask and output filters
        // come from shared singleton providers that take no arguments.
        this.meshFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new QuadWarpFilterProvider(this));
        this.eyeWarpFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new BaseWarpFilterProvider(this));
        this.mouthWarpFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new WarpMeshFilterProvider(this));
        this.smoothFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new ContourPointFilterProvider(this));
        this.skinFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new LandmarkPointFilterProvider(this));
        this.compositeFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, ReshapeMaskFilterProvider.INSTANCE);
        this.outputFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, ReshapeOutputFilterProvider.INSTANCE);
    }

    /**
     * Calls super first, then frees the seven filters; getValue() builds any filter that was never
     * used, so such a filter is created here only to be released at once.
     */
    @Override
    public final void releaseFilters() {
        super.releaseFilters();
        ((QuadWarpFilter) this.meshFilter.getValue()).release();
        ((BaseWarpFilter) this.eyeWarpFilter.getValue()).release();
        ((WarpMeshFilter) this.mouthWarpFilter.getValue()).release();
        ((ContourPointFilter) this.smoothFilter.getValue()).release();
        ((LandmarkPointFilter) this.skinFilter.getValue()).release();
        ((GlFilter) this.compositeFilter.getValue()).release();
        ((GlFilter) this.outputFilter.getValue()).release();
    }

    /**
     * Returns a new width x height texture holding the input combined with the blurred, warped
     * 512x512 result. input stays owned by the caller and is read twice: by the first warp pass
     * and by the composite.
     */
    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        FboManager fbo = this.fboAdapter;
        // Working target for the first pass: a half-float texture when BufferUtil reports support,
        // otherwise RGBA, 512x512 in both cases whatever the frame size. The name eyeR is kept as
        // it stands; it later holds whichever texture has the latest pass.
        PooledTexture eyeR = BufferUtil.supportsHalfFloat() ? fbo.createTexture(33327, 512, 512, 33319, 5131) : fbo.createRgbaTexture(512, 512);
        QuadWarpFilter quadWarpFilter = (QuadWarpFilter) this.meshFilter.getValue();
        MeshData shapeParams = this.reshapeData.shapeParams;
        float[] vertices = shapeParams.vertices;
        // Direct buffers are reallocated only when an array's length changes, so frames with the
        // same mesh size reuse them; sizes are 4 bytes per float and 2 per short, e.g. 300 floats
        // need 1200 bytes.
        if (quadWarpFilter.positions.length != vertices.length) {
            quadWarpFilter.vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        quadWarpFilter.positions = vertices;
        float[] textureCoordinates = shapeParams.textureCoordinates;
        if (quadWarpFilter.texCoords.length != textureCoordinates.length) {
            quadWarpFilter.textureBuffer = ByteBuffer.allocateDirect(textureCoordinates.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        quadWarpFilter.texCoords = textureCoordinates;
        short[] indices = shapeParams.triangleIndices;
        if (quadWarpFilter.indices.length != indices.length) {
            quadWarpFilter.indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        }
        quadWarpFilter.indices = indices;
        // The uniforms set below read these values back from the filter's fields, not from this
        // class.
        quadWarpFilter.tempPoints = this.faceLandmarks;
        quadWarpFilter.ratio = shapeParams.faceRadian;
        // Map intensities from [0, 1] to [-1, 1]
        for (int i = 0; i < Math.min(51, this.leftIntensities.length); i++) {
            // Worked values: 0 maps to -1, 0.5 to 0 and 1 to 1. Up to 51 entries are copied, so
            // xValues and yValues need that many slots when the inputs are at least that long.
            quadWarpFilter.xValues[i] = (this.leftIntensities[i] - 0.5f) * 2.0f;
        }
        for (int i = 0; i < Math.min(51, this.rightIntensities.length); i++) {
            quadWarpFilter.yValues[i] = (this.rightIntensities[i] - 0.5f) * 2.0f;
        }
        // The first pass draws into eyeR through the filter's own manager, not through fboAdapter.
        FboManager fboManager = quadWarpFilter.fbo;
        fboManager.attachTexture(eyeR);
        GlFilter.clearBackground();
        quadWarpFilter.getProgram().use();
        GlFilter.clearBackground();
        GlFilter.checkGlError("1");
        FilterDrawer filterDrawer = quadWarpFilter.drawer;
        // Binding the original input to unit 0 makes this pass sample the full frame while writing
        // the 512x512 target.
        filterDrawer.textures.bindTexture(0, input);
        ShaderUniforms attr = filterDrawer.attributes;
        // height / width of the frame, not of the 512 target: 1280 / 720 gives about 1.78.
        attr.setFloat("aspectRatio", (float) height / width);
        attr.setFloat("faceRadian", quadWarpFilter.ratio);
        FilterProgram program = quadWarpFilter.getProgram();
        float[] points = quadWarpFilter.tempPoints;
        // Uploads the landmarks as vec2 values, so a 212-float array gives a count of 106.
        GLES20.glUniform2fv(program.getUniformLocation("points"), points.length / 2, points, 0);
        attr.setFloatArray("reshapeIntensitys", quadWarpFilter.xValues, 1);
        attr.setFloatArray("reshapeIntensitys2", quadWarpFilter.yValues, 1);
        GlFilter.checkGlError("2");
        // clear() resets position and limit, put writes the whole array, and position(0) rewinds
        // so GL reads from the start; without the rewind GL would get a buffer positioned at its
        // end.
        quadWarpFilter.vertexBuffer.clear();
        quadWarpFilter.vertexBuffer.put(quadWarpFilter.positions).position(0);
        quadWarpFilter.getProgram().setAttribute("position", quadWarpFilter.vertexBuffer);
        GlFilter.checkGlError("3");
        quadWarpFilter.textureBuffer.clear();
        quadWarpFilter.textureBuffer.put(quadWarpFilter.texCoords).position(0);
        quadWarpFilter.getProgram().setAttribute("inputTextureCoordinate", quadWarpFilter.textureBuffer);
        GlFilter.checkGlError("4");
        ShortBuffer shortBuffer = quadWarpFilter.indexBuffer;
        // With no index buffer this pass issues no draw call, and eyeR keeps only what was cleared
        // into it.
        if (shortBuffer != null) {
            shortBuffer.clear();
            shortBuffer.put(quadWarpFilter.indices).position(0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, quadWarpFilter.indices.length, GLES20.GL_UNSIGNED_SHORT, quadWarpFilter.indexBuffer);
        }
        GlFilter.checkGlError("5");
        quadWarpFilter.getProgram().unbind();
        fboManager.bindFramebuffer();
        fboManager.bindFramebuffer();
        FaceMesh faceMesh = this.reshapeData.faceMesh;
        // Optional pass driven by faceMesh.strength, which setEffectValue sets to (intensity -
        // 0.5) * 2; an intensity of 0.5 gives 0 and skips it, 0.75 gives 0.5 and runs it.
        if (Math.abs(faceMesh.strength - 0.0f) > 1e-05f) {
            BaseWarpFilter baseWarpFilter = (BaseWarpFilter) this.eyeWarpFilter.getValue();
            baseWarpFilter.setPositions(faceMesh.glVertices);
            baseWarpFilter.setTexCoords(faceMesh.uvCoords);
            baseWarpFilter.setIndices(faceMesh.triangleIndices);
            FboManager warpFbo = baseWarpFilter.fbo;
            // Ping-pong step: get a second texture via obtainLike, draw eyeR into it, release eyeR
            // and keep the new one, so exactly one intermediate survives each pass.
            PooledTexture texture2 = warpFbo.obtainLike(eyeR);
            warpFbo.attachTexture(texture2);
            baseWarpFilter.process(eyeR);
            warpFbo.bindFramebuffer();
            eyeR.release();
            eyeR = texture2;
        }
        // Unlike the optional passes around it, the landmarkState warp always runs, using the
        // output coordinates, texture coordinates and cached indices setEffectValue prepared.
        BaseWarpFilter baseWarpFilter2 = (BaseWarpFilter) this.eyeWarpFilter.getValue();
        FaceGeometry landmarkState = this.reshapeData.landmarkState;
        baseWarpFilter2.setPositions(landmarkState.outputCoords);
        baseWarpFilter2.setTexCoords(landmarkState.textureCoordinates);
        baseWarpFilter2.setIndices(landmarkState.indices);
        FboManager fboManager2 = baseWarpFilter2.fbo;
        PooledTexture texture3 = fboManager2.obtainLike(eyeR);
        fboManager2.attachTexture(texture3);
        baseWarpFilter2.process(eyeR);
        fboManager2.bindFramebuffer();
        eyeR.release();
        // pooledTexture now names the only live intermediate; each optional pass below replaces it
        // the same way, drawing through fboAdapter.
        PooledTexture pooledTexture = texture3;
        // value111[0] is neutral when isNearZero holds for it; setEffectValue scales the middle
        // mouth curve's push by the same value.
        if (!AppUtils.INSTANCE.isNearZero(this.reshapeData.value111[0])) {
            PooledTexture texture4 = fbo.obtainLike(pooledTexture);
            fbo.attachTexture(texture4);
            ((WarpMeshFilter) this.mouthWarpFilter.getValue()).process(pooledTexture);
            fbo.bindFramebuffer();
            pooledTexture.release();
            pooledTexture = texture4;
        }
        // Either amount differing from 0.5 enables the pass; at exactly 0.5 setEffectValue passes
        // 0, 0 to computeContour for the positions, the same values it uses for the texture
        // coordinates.
        if (!AppUtils.INSTANCE.isApproxEqual(this.reshapeData.value202[0], 0.5f) || !AppUtils.INSTANCE.isApproxEqual(this.reshapeData.value202[1], 0.5f)) {
            PooledTexture texture5 = fbo.obtainLike(pooledTexture);
            fbo.attachTexture(texture5);
            ((ContourPointFilter) this.smoothFilter.getValue()).process(pooledTexture);
            fbo.bindFramebuffer();
            pooledTexture.release();
            pooledTexture = texture5;
        }
        // Same 0.5 neutral test as above, on the two values handed to
        // LandmarkPointFilter.updateVertices.
        if (!AppUtils.INSTANCE.isApproxEqual(this.reshapeData.value208[0], 0.5f) || !AppUtils.INSTANCE.isApproxEqual(this.reshapeData.value208[1], 0.5f)) {
            PooledTexture texture6 = fbo.obtainLike(pooledTexture);
            fbo.attachTexture(texture6);
            ((LandmarkPointFilter) this.skinFilter.getValue()).process(pooledTexture);
            fbo.bindFramebuffer();
            pooledTexture.release();
            pooledTexture = texture6;
        }
        // Two separable blur passes: vertical into clone, then horizontal into clone2
        PooledTexture clone = fbo.obtainLike(pooledTexture);
        // Both blur targets are taken before drawing, so clone can be read while clone2 is
        // written; each is made like pooledTexture, not the frame size.
        PooledTexture clone2 = fbo.obtainLike(pooledTexture);
        fbo.attachTexture(clone);
        GlFilter value = (GlFilter) this.outputFilter.getValue();
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(value, "1");
        FilterDrawer filterDrawer2 = value.drawer;
        filterDrawer2.clearTarget();
        filterDrawer2.textures.bindTexture(0, pooledTexture);
        // These parameters apply to the texture just bound; nearest sampling makes each blur tap
        // read one texel, and edge clamping stops taps past the border from wrapping to the
        // opposite side.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Vertical step of one texel: for a 512-high texture it is (0, 1/512), about (0, 0.00195).
        float[] fArr2 = {0.0f, 1.0f / pooledTexture.height};
        // Chains the blurStep uniform and the quad's position and texture-coordinate attributes
        // before the draw below.
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloatArray(filterDrawer2.attributes,
                "blurStep", fArr2, 2, "2", value), "position", value.vertexBuffer, "3", value)
                .setAttribute("inputTextureCoordinate", value.textureBuffer);
        GlFilter.checkGlError("4");
        // Four vertices as a triangle strip form one quad covering the target.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        value.getProgram().unbind();
        fbo.bindFramebuffer();
        // The second pass reads the vertically blurred clone and writes clone2 with the same
        // outputFilter program and a horizontal step.
        fbo.attachTexture(clone2);
        GlFilter value2 = (GlFilter) this.outputFilter.getValue();
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(value2, "1");
        FilterDrawer filterDrawer3 = value2.drawer;
        filterDrawer3.clearTarget();
        filterDrawer3.textures.bindTexture(0, clone);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Horizontal step of one texel, taken from pooledTexture's width; clone and clone2 were
        // obtained like it.
        float[] fArr3 = {1.0f / pooledTexture.width, 0.0f};
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloatArray(filterDrawer3.attributes,
                "blurStep", fArr3, 2, "2", value2), "position", value2.vertexBuffer, "3", value2)
                .setAttribute("inputTextureCoordinate", value2.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        value2.getProgram().unbind();
        fbo.bindFramebuffer();
        // Once clone2 holds the blur, clone goes back through the manager's releaseTexture and the
        // warped texture releases itself.
        fbo.releaseTexture(clone);
        pooledTexture.release();
        // Unlike the 512x512 intermediates, the result has the frame's width and height, and
        // ownership passes to the caller.
        PooledTexture createRgbaTexture = fbo.createRgbaTexture(width, height);
        fbo.attachTexture(createRgbaTexture);
        GlFilter value3 = (GlFilter) this.compositeFilter.getValue();
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(value3, "1");
        FilterDrawer filterDrawer4 = value3.drawer;
        filterDrawer4.clearTarget();
        // Unit 0 gets the untouched input with linear filtering; unit 1 gets the blurred 512x512
        // result with nearest filtering.
        filterDrawer4.textures.bindTexture(0, input);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        filterDrawer4.textures.bindTexture(1, clone2);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlFilter.checkGlError("2");
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(value3.getProgram(), "position", value3.vertexBuffer, "3", value3)
                .setAttribute("inputTextureCoordinate", value3.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        value3.getProgram().unbind();
        fbo.bindFramebuffer();
        // clone2 was needed only by the composite draw, so it is released after that draw.
        clone2.release();
        return createRgbaTexture;
    }

    /**
     * Prepares every buffer process draws from, for one face. faceLandmarks holds interleaved x, y
     * pairs in [-1, 1] and needs at least 106 points (212 floats), since points up to 105 and raw
     * entries 208 to 211 are read; width and height are the frame size in pixels. FaceReshaper
     * parameters change only when reshapeParams and baseParams are both non-null, while the
     * geometry is rebuilt on every call.
     */
    public final void setEffectValue(float[] faceLandmarks, int width, int height, int region, float[] reshapeParams, float[] baseParams) {
        // Landmarks arrive in [-1, 1]; store them in [0, 1]
        this.faceLandmarks = new float[faceLandmarks.length];
        int halfLength = faceLandmarks.length / 2;
        for (int i = 0; i < halfLength; i++) {
            float[] normalized = this.faceLandmarks;
            int xIndex = i * 2;
            normalized[xIndex] = (faceLandmarks[xIndex] + 1.0f) / 2.0f;
            int yIndex = xIndex + 1;
            // 1 - (1 - y) / 2 equals (1 + y) / 2, so y = 0.5 becomes 0.75 and y = -1 becomes 0.
            normalized[yIndex] = 1.0f - ((1.0f - faceLandmarks[yIndex]) / 2.0f);
        }
        int length = this.faceLandmarks.length;
        // Same landmarks in pixel coordinates with a top-left origin
        float[] landmarkPixels = new float[length];
        int halfLength2 = this.faceLandmarks.length / 2;
        for (int i = 0; i < halfLength2; i++) {
            int xIndex = i * 2;
            // x = 0 on a 720-wide frame gives (0 + 1) * 720 / 2 = 360; for y, 1 gives row 0 and -1
            // gives height, putting +1 at the top.
            float scaledX = (faceLandmarks[xIndex] + 1.0f) * width;
            float two = 2;
            landmarkPixels[xIndex] = scaledX / two;
            int yIndex = xIndex + 1;
            landmarkPixels[yIndex] = (1.0f - faceLandmarks[yIndex]) * height / two;
        }
        float frameWidth = width;
        float frameHeight = height;
        // Two raw landmarks, entries 208-209 and 210-211, mapped from [-1, 1] to pixels; only the
        // direction between them is used, for faceRadian.
        PointF pointF = new PointF((faceLandmarks[208] * 0.5f + 0.5f) * frameWidth, (faceLandmarks[209] * 0.5f + 0.5f) * frameHeight);
        PointF pointF2 = new PointF(androidx.compose.animation.ValueHelpers.normalizedToPixels(faceLandmarks[210], 0.5f, 0.5f, frameWidth),
                androidx.compose.animation.ValueHelpers.normalizedToPixels(faceLandmarks[211], 0.5f, 0.5f, frameHeight));
        // Dividing by pi, multiplying by 180 and then by pi / 180 cancel out, so faceRadian is the
        // atan2 angle in radians up to float rounding; a direction along +x gives 0.
        double halfTurns = (float) Math.atan2(pointF2.y - pointF.y, pointF2.x - pointF.x) / 3.141592653589793;
        double degreesPerHalfTurn = 180.0f;
        float faceRadian = (float) ((float) (halfTurns * degreesPerHalfTurn) * 3.141592653589793 / degreesPerHalfTurn);
        FaceReshaper faceReshaper = this.reshapeData;
        // One PointF per landmark pair. These copies are adjusted below and become the first
        // pointCount mesh vertices, while faceGeometry.points is later rebuilt from the unadjusted
        // landmarkPixels.
        int pointCount = length / 2;
        PointF[] pointFArr = new PointF[pointCount];
        for (int i = 0; i < pointCount; i++) {
            pointFArr[i] = new PointF(landmarkPixels[i * 2], landmarkPixels[(i * 2) + 1]);
        }
        // Points 66 to 69 move down by 8% of the distance from point 65 to point 72; a 50-pixel
        // span shifts them by 4 pixels.
        float pointDistance = AppUtils.INSTANCE.pointDistance(pointFArr[65], pointFArr[72]) * 0.08f;
        pointFArr[66].y += pointDistance;
        pointFArr[67].y += pointDistance;
        pointFArr[68].y += pointDistance;
        pointFArr[69].y += pointDistance;
        // Points 33 and 42 move outward by 10% and down by 5% of the 33-to-64 distance; a
        // 100-pixel distance gives 10 and 5 pixels.
        float pointDistance2 = AppUtils.INSTANCE.pointDistance(pointFArr[33], pointFArr[64]);
        float outwardShift = 0.1f * pointDistance2;
        float downShift = pointDistance2 * 0.05f;
        // Point 33 keeps its x at or right of point 0's and its y at or above the smaller y of
        // points 0 and 52; point 42 mirrors this with points 32 and 61.
        pointFArr[33].x = Math.max(pointFArr[33].x - outwardShift, pointFArr[0].x);
        PointF pointF3 = pointFArr[33];
        pointF3.y = Math.min(pointF3.y + downShift, Math.min(pointFArr[0].y, pointFArr[52].y));
        pointFArr[42].x = Math.min(pointFArr[42].x + outwardShift, pointFArr[32].x);
        PointF pointF4 = pointFArr[42];
        pointF4.y = Math.min(pointF4.y + downShift, Math.min(pointFArr[32].y, pointFArr[61].y));
        // Bounding box of all adjusted points plus the curve; seeding min with the frame size and
        // max with 0 keeps minX at most width and maxX at least 0 even if every point lies outside
        // the frame.
        float maxX = 0.0f;
        float maxY = 0.0f;
        float minX = frameWidth;
        float minY = frameHeight;
        for (int i = 0; i < pointCount; i++) {
            minX = Math.min(minX, pointFArr[i].x);
            maxX = Math.max(maxX, pointFArr[i].x);
            minY = Math.min(minY, pointFArr[i].y);
            maxY = Math.max(maxY, pointFArr[i].y);
        }
        // Curve points from CurveUtils widen the box here and are later placed in the vertex array
        // after the point list.
        float[] buildCurve = CurveUtils.buildCurve(1, 1, landmarkPixels);
        int curvePointCount = (int) (buildCurve.length / 2.0f);
        for (int i = 0; i < curvePointCount; i++) {
            int xIndex = i * 2;
            minX = Math.min(minX, buildCurve[xIndex]);
            maxX = Math.max(maxX, buildCurve[xIndex]);
            int yIndex = xIndex + 1;
            minY = Math.min(minY, buildCurve[yIndex]);
            maxY = Math.max(maxY, buildCurve[yIndex]);
        }
        PointF[] pointFArr2 = new PointF[4];
        // Padding is a fifth of each extent truncated to int: a 303-pixel-wide box gets 60 pixels
        // on each side.
        int paddingX = (int) (Math.abs(maxX - minX) / 5.0f);
        int paddingY = (int) (Math.abs(maxY - minY) / 5.0f);
        float paddingXf = paddingX;
        float left = minX - paddingXf;
        float paddingYf = paddingY;
        float top = minY - paddingYf;
        float right = maxX + paddingXf;
        float bottom = maxY + paddingYf;
        // Six points blending contour points 3, 5, 7 with point 82 and 29, 27, 25 with point 83 at
        // fraction 0.5; with the ten below they become extra mesh vertices.
        PointF pointF5 = AppUtils.INSTANCE.lerpPoint(pointFArr[3], pointFArr[82], 0.5f);
        PointF pointF6 = AppUtils.INSTANCE.lerpPoint(pointFArr[5], pointFArr[82], 0.5f);
        PointF pointF7 = AppUtils.INSTANCE.lerpPoint(pointFArr[7], pointFArr[82], 0.5f);
        PointF pointF8 = AppUtils.INSTANCE.lerpPoint(pointFArr[29], pointFArr[83], 0.5f);
        PointF pointF9 = AppUtils.INSTANCE.lerpPoint(pointFArr[27], pointFArr[83], 0.5f);
        PointF pointF10 = AppUtils.INSTANCE.lerpPoint(pointFArr[25], pointFArr[83], 0.5f);
        // Ten offsets from a point toward its partner, each by the smaller of 80% of that pair's
        // distance and 0.55 of the 104-to-55 span (the 105-to-58 span for the second five); a
        // 40-pixel pair and a 60-pixel span give min(32, 33) = 32.
        float pointDistance3 = AppUtils.INSTANCE.pointDistance(pointFArr[104], pointFArr[55]) * 0.55f;
        PointF lerpPointByDistance = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[52], pointFArr[33], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[52], pointFArr[33]) * 0.8f, pointDistance3));
        PointF lerpPointByDistance2 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[53], pointFArr[64], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[53], pointFArr[64]) * 0.8f, pointDistance3));
        PointF lerpPointByDistance3 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[72], pointFArr[65], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[72], pointFArr[65]) * 0.8f, pointDistance3));
        PointF lerpPointByDistance4 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[54], pointFArr[66], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[54], pointFArr[66]) * 0.8f, pointDistance3));
        PointF lerpPointByDistance5 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[55], pointFArr[67], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[55], pointFArr[67]) * 0.8f, pointDistance3));
        float pointDistance4 = AppUtils.INSTANCE.pointDistance(pointFArr[105], pointFArr[58]) * 0.55f;
        PointF lerpPointByDistance6 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[61], pointFArr[42], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[61], pointFArr[42]) * 0.8f, pointDistance4));
        PointF lerpPointByDistance7 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[60], pointFArr[71], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[60], pointFArr[71]) * 0.8f, pointDistance4));
        PointF lerpPointByDistance8 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[75], pointFArr[70], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[75], pointFArr[70]) * 0.8f, pointDistance4));
        PointF lerpPointByDistance9 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[59], pointFArr[69], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[59], pointFArr[69]) * 0.8f, pointDistance4));
        PointF lerpPointByDistance10 = AppUtils.INSTANCE.lerpPointByDistance(pointFArr[58], pointFArr[68], Math.min(AppUtils.INSTANCE.pointDistance(pointFArr[58], pointFArr[68]) * 0.8f, pointDistance4));
        // Center of the padded box, the pivot for every rotation below.
        float centerX = (left + right) / 2.0f;
        float centerY = (top + bottom) / 2.0f;
        PointF pointF11 = new PointF(centerX, centerY);
        // Angle of the direction from point 0 to point 32; the padded box is turned by it so the
        // outer ring lines up with that direction.
        float atan2 = (float) Math.atan2(pointFArr[32].y - pointFArr[0].y, pointFArr[32].x - pointFArr[0].x);
        PointF[] pointFArr3 = new PointF[32];
        PointF pointF12 = new PointF(left, top);
        PointF pointF13 = new PointF(right, top);
        PointF pointF14 = new PointF(left, bottom);
        PointF pointF15 = new PointF(right, bottom);
        PointF rotatePoint = AppUtils.INSTANCE.rotatePoint(pointF12, pointF11, atan2);
        PointF rotatePoint2 = AppUtils.INSTANCE.rotatePoint(pointF13, pointF11, atan2);
        PointF rotatePoint3 = AppUtils.INSTANCE.rotatePoint(pointF14, pointF11, atan2);
        PointF rotatePoint4 = AppUtils.INSTANCE.rotatePoint(pointF15, pointF11, atan2);
        float halfWidth = (right - left) * 0.5f;
        float halfHeight = (bottom - top) * 0.5f;
        // Edge midpoints pushed out by half the box size, e.g. top - halfHeight; after rotation
        // they are clamped into the frame rect and stored as the last four vertices.
        PointF pointF16 = new PointF(centerX, top - halfHeight);
        PointF pointF17 = new PointF(centerX, bottom + halfHeight);
        PointF pointF18 = new PointF(left - halfWidth, centerY);
        PointF pointF19 = new PointF(right + halfWidth, centerY);
        PointF rotatePoint5 = AppUtils.INSTANCE.rotatePoint(pointF18, pointF11, atan2);
        PointF rotatePoint6 = AppUtils.INSTANCE.rotatePoint(pointF19, pointF11, atan2);
        PointF rotatePoint7 = AppUtils.INSTANCE.rotatePoint(pointF16, pointF11, atan2);
        PointF rotatePoint8 = AppUtils.INSTANCE.rotatePoint(pointF17, pointF11, atan2);
        Rect rect = new Rect(0, 0, width, height);
        pointFArr2[0] = GeometryUtils.clampToRect(rotatePoint5, rect);
        pointFArr2[1] = GeometryUtils.clampToRect(rotatePoint6, rect);
        pointFArr2[2] = GeometryUtils.clampToRect(rotatePoint7, rect);
        pointFArr2[3] = GeometryUtils.clampToRect(rotatePoint8, rect);
        // Eight samples per rotated edge at fractions 0, 1/8 up to 7/8; each edge's end is the
        // next edge's start, so 32 distinct ring points fill the array interleaved, edge k of
        // sample i at slot i * 4 + k.
        for (int i = 0; i < 8; i++) {
            int offset = i * 4;
            PointF start = new PointF(rotatePoint.x, rotatePoint.y);
            PointF end = new PointF(rotatePoint2.x, rotatePoint2.y);
            float fraction = i / 8.0f;
            pointFArr3[offset] = AppUtils.INSTANCE.lerpPoint(start, end, fraction);
            pointFArr3[offset + 1] = AppUtils.INSTANCE.lerpPoint(rotatePoint2, rotatePoint4, fraction);
            pointFArr3[offset + 2] = AppUtils.INSTANCE.lerpPoint(rotatePoint4, rotatePoint3, fraction);
            pointFArr3[offset + 3] = AppUtils.INSTANCE.lerpPoint(rotatePoint3, rotatePoint, fraction);
        }
        // Extra vertices in order: the 16 inner points, the 32 ring points and the four frame
        // corners, 52 in all; the initial capacity of 32 only sizes the list.
        ArrayList<PointF> arrayList = new ArrayList<>(32);
        arrayList.addAll(Arrays.asList(new PointF[]{pointF5, pointF6, pointF7, pointF8, pointF9, pointF10, lerpPointByDistance, lerpPointByDistance2, lerpPointByDistance3, lerpPointByDistance4, lerpPointByDistance5, lerpPointByDistance6, lerpPointByDistance7, lerpPointByDistance8,
                lerpPointByDistance9, lerpPointByDistance10}));
        arrayList.addAll(Arrays.asList(pointFArr3));
        arrayList.add(new PointF());
        arrayList.add(new PointF(frameWidth, 0.0f));
        arrayList.add(new PointF(0.0f, frameHeight));
        arrayList.add(new PointF(frameWidth, frameHeight));
        // For 106 landmarks totalPoints is 106 + 52 = 158.
        int totalPoints = arrayList.size() + pointCount;
        PointF[] pointFArr4 = new PointF[totalPoints];
        System.arraycopy(pointFArr, 0, pointFArr4, 0, pointCount);
        for (int i = 0; i < arrayList.size(); i++) {
            pointFArr4[pointCount + i] = arrayList.get(i);
        }
        // With 158 points and a curve of C floats the array holds 316 + C + 8 floats, the curve
        // starting at 316 and the clamped edge points at 316 + C.
        int curveLength = buildCurve.length;
        int pointsLength = totalPoints * 2;
        int borderOffset = pointsLength + curveLength;
        int vertexLength = borderOffset + 8;
        // Layout: mesh points, then curve points, then the four clamped border points
        float[] fArr4 = new float[vertexLength];
        for (int i = 0; i < totalPoints; i++) {
            int xIndex = i * 2;
            PointF point = pointFArr4[i];
            fArr4[xIndex] = point.x;
            fArr4[xIndex + 1] = point.y;
        }
        float[] fArr3 = new float[8];
        for (int i = 0; i < 4; i++) {
            int xIndex = i * 2;
            PointF point = pointFArr2[i];
            fArr3[xIndex] = point.x;
            fArr3[xIndex + 1] = point.y;
        }
        System.arraycopy(buildCurve, 0, fArr4, pointsLength, curveLength);
        System.arraycopy(fArr3, 0, fArr4, borderOffset, 8);
        // One index list over every vertex of the layout above, stored later as
        // shapeParams.triangleIndices for the first pass in process.
        short[] sharedIndices = GeometryUtils.triangulate(fArr4);
        // Separate geometry for the always-on landmarkState pass: the unadjusted landmark pixels
        // plus 17 slots of each contour and five of each anchor array.
        FaceGeometry faceGeometry = faceReshaper.landmarkState;
        // view is the divisor for this geometry's texture coordinates below.
        faceGeometry.view = new Size(width, height);
        faceGeometry.points = new PointF[pointCount];
        for (int i = 0; i < length / 2; i++) {
            faceGeometry.points[i] = new PointF(landmarkPixels[i * 2], landmarkPixels[(i * 2) + 1]);
        }
        float faceAngle = faceGeometry.rotation = faceRadian;
        float pointDistance5 = AppUtils.INSTANCE.pointDistance(faceGeometry.points[104], faceGeometry.points[55]);
        float pointDistance6 = AppUtils.INSTANCE.pointDistance(faceGeometry.points[55], faceGeometry.points[78]);
        // Built from the unadjusted points; pointDistance5 (104 to 55) and pointDistance6 (55 to
        // 78) scale the offsets, and the smaller of the two bounds the offset from point 55.
        PointF lerpPointByDistance11 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[52], faceGeometry.points[104], -pointDistance5 * 1.5f);
        // The angle is -(rotation - pi/2), which is pi/2 when rotation is 0; the offset length is
        // 1.2 times the 104-to-55 distance from point 73.
        PointF polarOffset = AppUtils.INSTANCE.polarOffset(faceGeometry.points[73], (float) -(faceGeometry.rotation - 1.5707963267948966), 1.2f * pointDistance5);
        PointF lerpPointByDistance12 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[55], faceGeometry.points[104], -Math.min(pointDistance6, pointDistance5));
        PointF lerpPoint = AppUtils.INSTANCE.lerpPoint(faceGeometry.points[37], faceGeometry.points[38], 0.4f);
        float pointDistance7 = AppUtils.INSTANCE.pointDistance(faceGeometry.points[65], faceGeometry.points[35]) * 3.0f;
        float negDistance7 = -pointDistance7;
        PointF lerpPointByDistance13 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[37], faceGeometry.points[67], negDistance7 * 0.7f);
        PointF lerpPointByDistance14 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[36], faceGeometry.points[66], negDistance7 * 0.85f);
        PointF lerpPointByDistance15 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[35], faceGeometry.points[65], negDistance7);
        PointF lerpPointByDistance16 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[34], faceGeometry.points[64], negDistance7);
        PointF addPoints = AppUtils.INSTANCE.addPoints(faceGeometry.points[33], AppUtils.INSTANCE.subtractPoints(lerpPointByDistance16, faceGeometry.points[34]));
        PointF polarOffset2 = AppUtils.INSTANCE.polarOffset(faceGeometry.points[33], (float) -(faceGeometry.rotation + 3.141592653589793), pointDistance7 * 0.4f);
        // Slot order: 0, 3 and 6 hold built points, 1-2 and 4-5 hold curve samples at 0.33 and
        // 0.66, 7-9 sample another curve at quarters, and 10-16 hold the remaining built points.
        PointF[] leftContour = faceGeometry.leftContour;
        leftContour[0] = lerpPointByDistance11;
        leftContour[1] = BezierCurve.pointAtFraction(addPoints, lerpPointByDistance11, polarOffset, lerpPointByDistance12, 1.0f, 0.33f);
        leftContour[2] = BezierCurve.pointAtFraction(addPoints, lerpPointByDistance11, polarOffset, lerpPointByDistance12, 1.0f, 0.66f);
        leftContour[3] = polarOffset;
        leftContour[4] = BezierCurve.pointAtFraction(lerpPointByDistance11, polarOffset, lerpPointByDistance12, lerpPointByDistance13, 0.5f, 0.33f);
        leftContour[5] = BezierCurve.pointAtFraction(lerpPointByDistance11, polarOffset, lerpPointByDistance12, lerpPointByDistance13, 0.5f, 0.66f);
        leftContour[6] = lerpPointByDistance12;
        BezierCurve bezierCurve = new BezierCurve(polarOffset, lerpPointByDistance12, lerpPoint, lerpPointByDistance13, 0.5f);
        leftContour[7] = bezierCurve.pointAt(0.25f);
        leftContour[8] = bezierCurve.pointAt(0.5f);
        leftContour[9] = bezierCurve.pointAt(0.75f);
        leftContour[10] = lerpPoint;
        leftContour[11] = lerpPointByDistance13;
        leftContour[12] = lerpPointByDistance14;
        leftContour[13] = lerpPointByDistance15;
        leftContour[14] = lerpPointByDistance16;
        leftContour[15] = addPoints;
        leftContour[16] = polarOffset2;
        // Mirror of the left side, using points 61, 105, 76, 58, 79, 38 to 41, 68 to 71 and 42 in
        // place of their left counterparts.
        float pointDistance8 = AppUtils.INSTANCE.pointDistance(faceGeometry.points[105], faceGeometry.points[58]);
        float pointDistance9 = AppUtils.INSTANCE.pointDistance(faceGeometry.points[58], faceGeometry.points[79]);
        PointF lerpPointByDistance17 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[61], faceGeometry.points[105], -pointDistance8 * 1.5f);
        PointF polarOffset3 = AppUtils.INSTANCE.polarOffset(faceGeometry.points[76], (float) -(faceGeometry.rotation - 1.5707963267948966), 1.2f * pointDistance8);
        PointF lerpPointByDistance18 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[58], faceGeometry.points[105], -Math.min(pointDistance9, pointDistance8));
        PointF lerpPoint2 = AppUtils.INSTANCE.lerpPoint(faceGeometry.points[38], faceGeometry.points[37], 0.4f);
        float pointDistance10 = AppUtils.INSTANCE.pointDistance(faceGeometry.points[70], faceGeometry.points[40]) * 3.0f;
        float negDistance10 = -pointDistance10;
        PointF lerpPointByDistance19 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[38], faceGeometry.points[68], negDistance10 * 0.7f);
        PointF lerpPointByDistance20 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[39], faceGeometry.points[69], negDistance10 * 0.85f);
        PointF lerpPointByDistance21 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[40], faceGeometry.points[70], negDistance10);
        PointF lerpPointByDistance22 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[41], faceGeometry.points[71], negDistance10);
        PointF addPoints2 = AppUtils.INSTANCE.addPoints(faceGeometry.points[42], AppUtils.INSTANCE.subtractPoints(lerpPointByDistance22, faceGeometry.points[41]));
        // The angle here is -rotation while the left side uses -(rotation + pi), so the two angles
        // differ by pi.
        PointF polarOffset4 = AppUtils.INSTANCE.polarOffset(faceGeometry.points[42], -faceGeometry.rotation, pointDistance10 * 0.4f);
        PointF[] rightContour = faceGeometry.rightContour;
        rightContour[0] = lerpPointByDistance17;
        rightContour[1] = BezierCurve.pointAtFraction(addPoints2, lerpPointByDistance17, polarOffset3, lerpPointByDistance18, 1.0f, 0.33f);
        rightContour[2] = BezierCurve.pointAtFraction(addPoints2, lerpPointByDistance17, polarOffset3, lerpPointByDistance18, 1.0f, 0.66f);
        rightContour[3] = polarOffset3;
        rightContour[4] = BezierCurve.pointAtFraction(lerpPointByDistance17, polarOffset3, lerpPointByDistance18, lerpPointByDistance19, 0.5f, 0.33f);
        rightContour[5] = BezierCurve.pointAtFraction(lerpPointByDistance17, polarOffset3, lerpPointByDistance18, lerpPointByDistance19, 0.5f, 0.66f);
        rightContour[6] = lerpPointByDistance18;
        BezierCurve bezierCurve2 = new BezierCurve(polarOffset3, lerpPointByDistance18, lerpPoint2, lerpPointByDistance19, 0.5f);
        rightContour[7] = bezierCurve2.pointAt(0.25f);
        rightContour[8] = bezierCurve2.pointAt(0.5f);
        rightContour[9] = bezierCurve2.pointAt(0.75f);
        rightContour[10] = lerpPoint2;
        rightContour[11] = lerpPointByDistance19;
        rightContour[12] = lerpPointByDistance20;
        rightContour[13] = lerpPointByDistance21;
        rightContour[14] = lerpPointByDistance22;
        rightContour[15] = addPoints2;
        rightContour[16] = polarOffset4;
        // Five anchors per side, each offset by the smaller of 70% of its pair's distance and 0.7,
        // 0.6 or 0.5 of the 104-to-55 span (105-to-58 on the right).
        float pointDistance11 = AppUtils.INSTANCE.pointDistance(faceGeometry.points[104], faceGeometry.points[55]);
        PointF lerpPointByDistance23 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[52], faceGeometry.points[33], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[52], faceGeometry.points[33]) * 0.7f, pointDistance11 * 0.7f));
        PointF[] leftCheek = faceGeometry.noseAnchors;
        leftCheek[0] = lerpPointByDistance23;
        float leftLimit6 = 0.6f * pointDistance11;
        leftCheek[1] = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[53], faceGeometry.points[64], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[53], faceGeometry.points[64]) * 0.7f, leftLimit6));
        float leftLimit5 = pointDistance11 * 0.5f;
        leftCheek[2] = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[72], faceGeometry.points[65], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[72], faceGeometry.points[65]) * 0.7f, leftLimit5));
        leftCheek[3] = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[54], faceGeometry.points[66], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[54], faceGeometry.points[66]) * 0.7f, leftLimit5));
        leftCheek[4] = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[55], faceGeometry.points[67], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[55], faceGeometry.points[67]) * 0.7f, leftLimit6));
        float pointDistance12 = AppUtils.INSTANCE.pointDistance(faceGeometry.points[105], faceGeometry.points[58]);
        PointF lerpPointByDistance24 = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[61], faceGeometry.points[42], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[61], faceGeometry.points[42]) * 0.7f, pointDistance12 * 0.7f));
        PointF[] rightCheek = faceGeometry.eyeAnchors;
        rightCheek[0] = lerpPointByDistance24;
        float rightLimit6 = 0.6f * pointDistance12;
        rightCheek[1] = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[60], faceGeometry.points[71], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[60], faceGeometry.points[71]) * 0.7f, rightLimit6));
        float rightLimit5 = pointDistance12 * 0.5f;
        rightCheek[2] = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[75], faceGeometry.points[70], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[75], faceGeometry.points[70]) * 0.7f, rightLimit5));
        rightCheek[3] = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[59], faceGeometry.points[69], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[59], faceGeometry.points[69]) * 0.7f, rightLimit5));
        rightCheek[4] = AppUtils.INSTANCE.lerpPointByDistance(faceGeometry.points[58], faceGeometry.points[68], Math.min(AppUtils.INSTANCE.pointDistance(faceGeometry.points[58], faceGeometry.points[68]) * 0.7f, rightLimit6));
        short[] indices = faceGeometry.indices;
        // Indices are built once, when the cache is null or empty, and reused on later calls, so
        // collectPoints must keep returning the same number of points in the same order.
        if (indices == null || indices.length == 0) {
            short[] sArr = FaceGeometry.triangleIndices(faceGeometry.collectPoints());
            faceGeometry.indices = new short[sArr.length];
            // Copies whole triangles only; if the length is not divisible by 3, the last one or
            // two slots stay 0.
            for (int i = 0; i < sArr.length / 3; i++) {
                int first = i * 3;
                short s = sArr[first];
                int second = first + 1;
                short s2 = sArr[second];
                int third = first + 2;
                short s3 = sArr[third];
                short[] target = faceGeometry.indices;
                target[first] = s;
                target[second] = s2;
                target[third] = s3;
            }
        }
        // Texture coordinates with y flipped: a point on row 0 maps to v = 1 and one on the bottom
        // row to v = 0.
        ArrayList<PointF> collectPoints = faceGeometry.collectPoints();
        faceGeometry.textureCoordinates = new float[collectPoints.size() * 2];
        int index = 0;
        for (PointF pointF24 : collectPoints) {
            float[] coordinates = faceGeometry.textureCoordinates;
            int xIndex = index * 2;
            coordinates[xIndex] = pointF24.x / faceGeometry.view.getWidth();
            faceGeometry.textureCoordinates[xIndex + 1] = (faceGeometry.view.getHeight() - pointF24.y) / faceGeometry.view.getHeight();
            index++;
        }
        MeshData shapeParams = faceReshaper.shapeParams;
        // Allocated on the first call with that call's vertexLength and reused afterward.
        if (shapeParams.vertices == null) {
            shapeParams.vertices = new float[vertexLength];
        }
        if (shapeParams.textureCoordinates == null) {
            shapeParams.textureCoordinates = new float[vertexLength];
        }
        shapeParams.frameSize = new Size(width, height);
        shapeParams.faceRadian = faceAngle;
        // For each vertex, landmarks keeps the pixel point, vertices gets its toNdc conversion and
        // textureCoordinates the same y-flipped [0, 1] mapping as above.
        int vertexCount = vertexLength / 2;
        shapeParams.landmarks = new PointF[vertexCount];
        for (int i = 0; i < vertexCount; i++) {
            int xIndex = i * 2;
            int yIndex = xIndex + 1;
            PointF point = new PointF(fArr4[xIndex], fArr4[yIndex]);
            shapeParams.landmarks[i] = point;
            PointF ndcPoint = MeshData.toNdc(point, shapeParams.frameSize);
            Size frameSize = shapeParams.frameSize;
            PointF texturePoint = new PointF(point.x / frameSize.getWidth(), (frameSize.getHeight() - point.y) / frameSize.getHeight());
            float[] meshVertices = shapeParams.vertices;
            meshVertices[xIndex] = ndcPoint.x;
            meshVertices[yIndex] = ndcPoint.y;
            float[] meshTexCoords = shapeParams.textureCoordinates;
            meshTexCoords[xIndex] = texturePoint.x;
            meshTexCoords[yIndex] = texturePoint.y;
        }
        // Replaced on every call, unlike faceGeometry.indices, which stays cached.
        faceReshaper.shapeParams.triangleIndices = sharedIndices;
        // With either array null the previous FaceReshaper values stay and only geometry updates;
        // otherwise each step runs twice, once with true and once with false.
        if (reshapeParams != null && baseParams != null) {
            faceReshaper.setRegionParam(region, baseParams, true);
            faceReshaper.setRegionParam(region, reshapeParams, false);
            faceReshaper.loadParams(reshapeParams, true);
            faceReshaper.loadParams(reshapeParams, false);
            // intensity comes from reshapeParams at the index FaceReshapeConfig returns for id
            // 206.
            faceReshaper.intensity = reshapeParams[FaceReshapeConfig.getIndexById(206)];
            faceReshaper.syncParams(true);
            faceReshaper.syncParams(false);
            // (intensity - 0.5) * 2 makes 0.5 neutral: 0.75 gives 0.5 and 0.25 gives -0.5, and
            // process skips the faceMesh pass when the result is within 1e-5 of 0.
            faceReshaper.faceMesh.strength = (faceReshaper.intensity - 0.5f) * 2.0f;
        }
        // Runs on every call, after any new parameters were loaded.
        faceReshaper.applyWarp();
        // Frame size; the mouth and contour coordinates below are divided by it.
        Size size = new Size(width, height);
        GlFilter warpMeshFilter = (WarpMeshFilter) this.mouthWarpFilter.getValue();
        float mouthAmount = faceReshaper.value111[0];
        // The curves' endpoints: landmark 0 and landmark 32 (entries 64 and 65) in pixels.
        PointF pointF25 = new PointF(landmarkPixels[0], landmarkPixels[1]);
        PointF pointF26 = new PointF(landmarkPixels[64], landmarkPixels[65]);
        // Three curves between the same endpoints with factors 1.216, 1.638 and 2.11; all stay
        // undeformed as texture coordinates, and only the middle one is displaced for positions.
        ArrayList<PointF> sampleCurve = CurveUtils.sampleCurve(pointF25, pointF26, 1.216f);
        ArrayList<PointF> sampleCurve2 = CurveUtils.sampleCurve(pointF25, pointF26, 1.638f);
        ArrayList<PointF> sampleCurve3 = CurveUtils.sampleCurve(pointF25, pointF26, 2.11f);
        ArrayList<PointF> arrayList3 = new ArrayList<>(sampleCurve2.size());
        PointF subtractPoints = AppUtils.INSTANCE.subtractPoints(pointF26, pointF25);
        // (dy, -dx) is perpendicular to the 0-to-32 segment and as long as it.
        PointF pointF27 = new PointF(subtractPoints.y, -subtractPoints.x);
        float size2 = (sampleCurve2.size() - 1) / 2.0f;
        int size3 = sampleCurve2.size();
        // Push the middle curve along its normal, strongest at the center
        for (int i = 0; i < size3; i++) {
            // Weight 1 - |i - center| / center: with 9 samples the center is 4, so i = 4 gets 1, i
            // = 2 gets 0.5 and both ends 0. A 400-pixel segment and mouthAmount 1 give a 30-pixel
            // push at the middle.
            arrayList3.add(AppUtils.INSTANCE.addPoints(sampleCurve2.get(i),
                    AppUtils.INSTANCE.scalePoint(pointF27, 0.075f * mouthAmount * (1.0f - Math.abs(i - size2) / size2))));
        }
        PointF[] pointFArr5 = new PointF[4];
        float sizeWidth = size.getWidth();
        float sizeHeight = size.getHeight();
        pointFArr5[0] = new PointF(0.0f, 0.0f);
        pointFArr5[1] = new PointF(sizeWidth, 0.0f);
        pointFArr5[2] = new PointF(0.0f, sizeHeight);
        pointFArr5[3] = new PointF(sizeWidth, sizeHeight);
        List<PointF> collectCorners = Arrays.asList(pointFArr5);
        // arrayList4 (rest) and arrayList5 (pushed) hold the same number of points in the same
        // order, so position i pairs with texture coordinate i.
        ArrayList<PointF> arrayList4 = new ArrayList<>();
        arrayList4.addAll(sampleCurve);
        arrayList4.addAll(sampleCurve2);
        arrayList4.addAll(sampleCurve3);
        arrayList4.addAll(collectCorners);
        ArrayList<PointF> arrayList5 = new ArrayList<>();
        arrayList5.addAll(sampleCurve);
        arrayList5.addAll(arrayList3);
        arrayList5.addAll(sampleCurve3);
        arrayList5.addAll(collectCorners);
        float[] fArr5 = new float[arrayList4.size() * 2];
        int mouthTexIndex = 0;
        for (PointF pointF28 : arrayList4) {
            int next = mouthTexIndex + 1;
            // Guard against the counter wrapping negative, which needs more than Integer.MAX_VALUE
            // elements.
            if (mouthTexIndex < 0) {
                FileUtils.throwIndexOverflow();
            }
            int xIndex = mouthTexIndex * 2;
            fArr5[xIndex] = pointF28.x / size.getWidth();
            fArr5[xIndex + 1] = 1.0f - pointF28.y / size.getHeight();
            mouthTexIndex = next;
        }
        float[] fArr6 = new float[arrayList5.size() * 2];
        int mouthPosIndex = 0;
        for (PointF pointF29 : arrayList5) {
            int next = mouthPosIndex + 1;
            if (mouthPosIndex < 0) {
                FileUtils.throwIndexOverflow();
            }
            int xIndex = mouthPosIndex * 2;
            fArr6[xIndex] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(pointF29.x, size.getWidth(), 2.0f, 1.0f);
            // y = (1 - y / h) * 2 - 1 maps the top row to 1 and the bottom row to -1; y = h / 4
            // gives 0.5.
            fArr6[xIndex + 1] = (1.0f - pointF29.y / size.getHeight()) * 2.0f - 1.0f;
            mouthPosIndex = next;
        }
        ((WarpMeshFilter) warpMeshFilter).setBuffers(fArr6, fArr5);
        // The rest contour (amounts 0, 0) supplies texture coordinates and the adjusted contour
        // supplies positions, so the pass samples at rest points and draws at adjusted ones.
        ContourPointFilter contourPointFilter = (ContourPointFilter) this.smoothFilter.getValue();
        float[] smoothParams = faceReshaper.value202;
        float leftAmount = smoothParams[0];
        float rightAmount = smoothParams[1];
        List<PointF> list = contourPointFilter.computeContour(landmarkPixels, size, 0.0f, 0.0f);
        // Slider values in [0, 1] become [-1, 1]: 0.5 gives 0, 0 gives -1 and 1 gives 1.
        List<PointF> list2 = contourPointFilter.computeContour(landmarkPixels, size, leftAmount * 2.0f - 1.0f, rightAmount * 2.0f - 1.0f);
        float[] fArr7 = new float[list.size() * 2];
        int contourTexIndex = 0;
        for (PointF pointF30 : list) {
            int next = contourTexIndex + 1;
            if (contourTexIndex < 0) {
                FileUtils.throwIndexOverflow();
            }
            int xIndex = contourTexIndex * 2;
            fArr7[xIndex] = pointF30.x / size.getWidth();
            fArr7[xIndex + 1] = 1.0f - pointF30.y / size.getHeight();
            contourTexIndex = next;
        }
        float[] fArr8 = new float[list2.size() * 2];
        int contourPosIndex = 0;
        for (PointF pointF31 : list2) {
            int next = contourPosIndex + 1;
            if (contourPosIndex < 0) {
                FileUtils.throwIndexOverflow();
            }
            int xIndex = contourPosIndex * 2;
            fArr8[xIndex] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(pointF31.x, size.getWidth(), 2.0f, 1.0f);
            fArr8[xIndex + 1] = (1.0f - pointF31.y / size.getHeight()) * 2.0f - 1.0f;
            contourPosIndex = next;
        }
        // Positions first, texture coordinates second, the same order as the mouth filter's
        // setBuffers.
        contourPointFilter.setBuffers(fArr8, fArr7);
        LandmarkPointFilter landmarkPointFilter = (LandmarkPointFilter) this.skinFilter.getValue();
        float[] skinParams = faceReshaper.value208;
        // Unlike the contour amounts, the value208 pair is passed as stored, without remapping to
        // [-1, 1].
        landmarkPointFilter.updateVertices(landmarkPixels, size, skinParams[0], skinParams[1]);
    }
}
