/*
 * Runs face detection on each frame that passes through an effect chain and attaches the results
 * to the frame as extras. apply shrinks the frame so its longer side is at most 320 pixels and
 * draws it rotated into a pooled RGBA texture. It then reads the pixels back and runs the
 * detector. Box corners and key points are mapped into normalized coordinates through a mapper
 * chosen by rotation. The output frame shares the input texture and carries a PTFaceArr under
 * "face_data". Frames pass through unchanged when enabled is false, detectorReady is false, active
 * is false or faceDetector is null.
 */
package app.render2;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.entity.detect.PTFace;
import com.alibaba.android.mnnkit.entity.detect.PTFaceArr;

import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import kotlin.jvm.functions.Function2;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.utils.ThreadUtil;

import app.cache.CacheKey;
import kotlin.Pair;

import app.frame.Frame;
import app.frame.RenderRequest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public final class FaceDetectPass implements KeyedEffect {


    /**
     * Sets both gates to true and creates the renderer used for readback, then starts a background
     * task that is given this instance. faceDetector stays null until something assigns it, for
     * example FaceDetectorListener.onSucceeded.
     */
    public FaceDetectPass(FboManager texturePool,FaceDetector.FaceDetectMode detectMode) {
        this.texturePool=texturePool;
        this.detectMode=detectMode;
        enabled = true;
        active = true;
        lock = new Object();
        renderer = new FilterRenderer();
        ThreadUtil.runOnBackground(new androidx.camera.core.impl.ScreenSetupTask(this, 27));
    }
    /**
     * Uses the library's video detect mode.
     */
    public FaceDetectPass(FboManager texturePool) {
        this(texturePool,FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO);
    }


    /**
     * Static, so getKey returns the same key for every instance of this pass.
     */
    public static final CacheKey key = new CacheKey();
    public final FboManager texturePool;
    public final FaceDetector.FaceDetectMode detectMode;
    /**
     * Checked first in apply; when false, frames pass through untouched.
     */
    public boolean enabled;
    /**
     * Cleared by release; apply only runs detection while it is true.
     */
    public boolean active;
    /**
     * Guards detectorReady and the release of faceDetector.
     */
    public final Object lock;
    public FaceDetector faceDetector;
    public FilterRenderer renderer;
    public boolean released;
    /**
     * RGBA bytes of the latest readback, detectWidth * detectHeight * 4 long.
     */
    public byte[] pixelBuffer;
    /**
     * Rotation in degrees. 90, 180 and 270 pick a rotation matrix and a mapper; any other value is
     * treated as 0.
     */
    public int rotation;
    /**
     * Size of the downscaled image given to the detector, recomputed on each apply.
     */
    public int detectWidth;
    public int detectHeight;
    public boolean detectorReady;

    @Override public Frame apply(Frame env) {

        if (!this.enabled) {
            return env;
        }

        // Only the readiness check is done under the lock; the detection below runs outside it.
        synchronized (this.lock) {
            if (!this.detectorReady) {
                return env;
            }
        }

        int rotWidth;
        int rotHeight;
        rotWidth = env.getWidth();
        rotHeight = env.getHeight();
        // For 90 or 270 the width and height swap, so the detect size matches the rotated image.
        if (this.rotation % 180 != 0) {
            int temp = rotWidth;
            rotWidth = rotHeight;
            rotHeight = temp;
        }
        // Scales so the longer side becomes 320 and keeps the aspect ratio. For example, a
        // 1920x1080 frame at rotation 90 becomes 1080x1920 with scale 320/1920, so detection runs
        // at 180x320. Frames already within 320 keep their size.
        float maxDim = Math.max((float) rotWidth, (float) rotHeight);
        if (maxDim <= 320.0f) {
            this.detectWidth = rotWidth;
            this.detectHeight = rotHeight;
        } else {
            float scale = 320.0f / maxDim;
            this.detectWidth = kotlin.math.MathKt.roundToInt((float) rotWidth * scale);
            this.detectHeight = kotlin.math.MathKt.roundToInt((float) rotHeight * scale);
        }
        // Clearing pixelBuffer makes the readback block below run for each frame that reaches it.
        this.pixelBuffer = null;
        if (this.active) {
            if (this.faceDetector != null) {

                GLTexture sourceTexture = env.getTexture();
                if (this.pixelBuffer == null) {
                    float[] rotMatrix;
                    switch (rotation) {
                        case 90:
                            rotMatrix = BufferUtil.ROTATE_90_MATRIX;
                            break;
                        case 180:
                            rotMatrix = BufferUtil.ROTATE_180_MATRIX;
                            break;
                        case 270:
                            rotMatrix = BufferUtil.ROTATE_270_MATRIX;
                            break;
                        default:
                            rotMatrix = BufferUtil.IDENTITY_MATRIX;
                            break;
                    }
                    int bufW = this.detectWidth;

                    int bufH = this.detectHeight;
                    FboManager fboManager = this.texturePool;
                    // Renders the source into a pooled texture of the detect size, which
                    // downsamples and rotates it in one draw.
                    PooledTexture readbackTarget = fboManager.createRgbaTexture(bufW, bufH);
                    fboManager.attachTexture(readbackTarget);
                    FilterRenderer renderer = this.renderer;
                    if (renderer != null) {
                        FilterRenderer.drawTexture(renderer, sourceTexture, BufferUtil.VERTEX_V_FLIP_MATRIX, rotMatrix, 6);
                    }
                    // Direct buffer in native order for glReadPixels, at 4 bytes per RGBA pixel;
                    // 180x320 needs 230400 bytes.
                    ByteBuffer glFrameBuffer = ByteBuffer.allocateDirect(this.detectWidth * this.detectHeight * 4).order(ByteOrder.nativeOrder());
                    GLES20.glReadPixels(0, 0, this.detectWidth, this.detectHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, glFrameBuffer);
                    // bindFramebuffer is called after the pixels are read and before the pooled
                    // target is released.
                    fboManager.bindFramebuffer();
                    readbackTarget.release();
                    // Copies the pixels into a heap array because the detector takes a byte[].
                    byte[] rgbaArray = new byte[this.detectWidth * this.detectHeight * 4];
                    glFrameBuffer.position(0);
                    glFrameBuffer.get(rgbaArray);
                    this.pixelBuffer = rgbaArray;
                }
                byte[] rgbaFrame = this.pixelBuffer;

                FaceDetector detector = this.faceDetector;
                // Passes the same detect size and RGBA format that the readback used, so the
                // buffer layout matches.
                FaceDetectionReport[] reports=detector.inference(rgbaFrame, this.detectWidth, this.detectHeight, MNNCVImageFormat.RGBA, 62L, 0, 0, MNNFlipType.FLIP_NONE);
                boolean hasReports=(reports != null) && (reports.length!=0);

                PTFace[] faces = null;
                if (hasReports) {
                    ArrayList<PTFace> faceList = new ArrayList<>();
                    int count = reports.length;

                    // The mapper depends only on rotation, so every face in this frame uses the
                    // same one.
                    for (int i = 0; i < count; i++) {
                        Function2 mapper;
                        switch (rotation) {
                            case 90:
                                mapper = FlipXMapper.INSTANCE;
                                break;
                            case 180:
                                mapper = FlipXYMapper.INSTANCE;
                                break;
                            case 270:
                                mapper = RotateMapper.INSTANCE;
                                break;
                            default:
                                mapper = IdentityMapper.INSTANCE;
                                break;
                        }
                        int iv;

                        // Box stored as left, top, right, bottom divided by the detect size; a
                        // left of 45 on a 180-wide image becomes 0.25.
                        float[] NormalizedBoundingBox = new float[4];
                        float w = (float) detectWidth;
                        float h = (float) detectHeight;
                        Rect rect = reports[i].rect;
                        NormalizedBoundingBox[0] = ((float) rect.left) * 1.0f / w;
                        NormalizedBoundingBox[1] = ((float) reports[i].rect.top) * 1.0f / h;
                        NormalizedBoundingBox[2] = ((float) reports[i].rect.right) * 1.0f / w;
                        NormalizedBoundingBox[3] = ((float) reports[i].rect.bottom) * 1.0f / h;

                        // Maps the two corners (left, top) and (right, bottom) as x,y pairs
                        // through the mapper and writes the results back in place.
                        for (iv = 0; iv < 2; iv++) {
                            Pair pair = (Pair) mapper.invoke(NormalizedBoundingBox[iv * 2], NormalizedBoundingBox[(iv * 2) + 1]);
                            NormalizedBoundingBox[iv * 2] = ((Number) pair.getFirst()).floatValue();
                            NormalizedBoundingBox[(iv * 2) + 1] = ((Number) pair.getSecond()).floatValue();
                        }
                        float[] points21;
                        int pkCount;
                        points21 = reports[i].keyPoints;
                        pkCount = points21.length;
                        // Key points are flat x,y pairs, so there are length/2 points; the
                        // confidences array stays all zeros.
                        float[] confidences = new float[pkCount / 2];
                        // Works on a copy so the report's own keyPoints array is left unchanged.
                        float[] copy = new float[points21.length];
                        System.arraycopy(points21, 0, copy, 0, points21.length);

                        // Normalizes each point by the detect size, then maps it the same way as
                        // the box corners.
                        for (int kp = 0; kp < (pkCount / 2); kp++) {
                            int idx = kp * 2;
                            float mappedX = copy[idx] / (float) detectWidth;
                            float mappedY = copy[idx + 1] / (float) detectHeight;

                            Pair mapped = (Pair) mapper.invoke(mappedX, mappedY);
                            copy[idx] = ((Number) mapped.getFirst()).floatValue();
                            copy[idx + 1] = ((Number) mapped.getSecond()).floatValue();
                        }

                        faceList.add(new PTFace(1, copy, NormalizedBoundingBox, confidences));
                    }
                    faces = faceList.toArray(new PTFace[0]);
                }
                PTFaceArr faceData=null;
                // With no reports an empty PTFaceArr with a null array is still attached, so a
                // frame that went through detection carries face_data even when no face was found.
                if (faces == null) {
                    faceData = new PTFaceArr(0, null);
                } else {
                    int faceCount = faces.length;

                    faceData = new PTFaceArr(faceCount, faces);
                }

                // Retains the input texture before env.release() so the result keeps its own hold
                // on it; the image itself is not changed.
                GLTexture retainedTexture = env.getTexture().retain();
                RenderRequest result = new RenderRequest(retainedTexture, env.getSecondTexture(), env.getWidth(), env.getHeight());
                result.extras.putAll(AppHelpers.copyExtras(env));
                // Put after env's extras are copied, so it replaces any face_data already on the
                // frame.
                result.extras.put("face_data", faceData);
                env.release();
                return result;

            }
        }
        return env;
    }


    @Override
    public Effect2 find(CacheKey searchKey) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, searchKey);
    }

    @Override
    public CacheKey getKey() {
        return key;
    }

    @Override
    public void release() {
        // Clearing active makes later apply calls pass frames through.
        this.released = true;
        this.active = false;
        // The renderer field is nulled so a repeated release does not release the renderer again.
        GlFilter filter = this.renderer;
        if (filter != null) {
            filter.release();
            this.renderer = null;
        }
        Object monitor = this.lock;
        synchronized(monitor) {
            // Only a ready detector is released, and detectorReady is cleared first so a repeated
            // call skips it.
            if (detectorReady) {
                detectorReady=false;
                FaceDetector detector = this.faceDetector;

                detector.release();
            }

        }

    }
}
