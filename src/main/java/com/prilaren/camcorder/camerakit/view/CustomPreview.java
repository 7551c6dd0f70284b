/*
 * Camera preview view: a full-size TextureView hosts the display, and a CameraX SurfaceRequest is
 * given this view's Surface to fill with frames. Each frame-available callback cancels any pending
 * render job and launches a FrameRenderer on the GL render thread. TransformationInfo updates set
 * the camera buffer size and recompute the texture coordinates that crop that buffer to the
 * preview aspect ratio, and to a fixed 0.8 ratio for captures. Zoom, colour temperature, portrait
 * and orientation live in fields that updatePipeline and captureFrame push into their effect
 * chains on every pass. The GL thread and executor are created on first use, and the GL side is
 * dropped once the TextureView's surface is gone.
 */
package com.prilaren.camcorder.camerakit.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.camera.core.SurfaceRequest;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.beauty.BeautyTransformation;
import com.prilaren.camcorder.camerakit.frag.ProjectConsumer;
import com.prilaren.camcorder.gl.GlRenderThread;
import com.prilaren.camcorder.reshape.FaceReshapeFilter2;

import app.device.DeviceCompat;
import app.effect2.ChainedEffect;
import app.gl.core.GlCore;
import app.motion.ValueBuffer;
import app.render2.BlurPass;
import app.render2.FaceDetectPass;
import app.render2.FadeFilterPass;
import app.render2.OverlayTexturePass;
import app.render2.TemperaturePass;
import app.frame.RenderRequest;
import app.rotation.BufferUtil;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;

public final class CustomPreview extends FrameLayout implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Largest preview width and height passed to any instance so far. They are shared by all
     * instances, only ever grow, and set the output size of captureFrame.
     */
    public static int maxPreviewWidth;
    public static int maxPreviewHeight;
    /**
     * Fixed texture transforms used in place of SurfaceTexture.getTransformMatrix on the devices
     * that getNeedUseStaticMatrix picks; both are built in the static block.
     */
    public static final float[] rotate90Matrix;
    public static final float[] rotate270Matrix;
    public PreviewCallback callback;
    /**
     * Eight values, the (s,t) pairs of four corners, starting as the full 0..1 quad until
     * applyTransformationInfo crops them to the preview ratio. staticTexCoords is the same crop at
     * ratio 0.8, used for captures.
     */
    public float[] previewTexCoords;
    public float[] staticTexCoords;
    /**
     * 4x4 texture matrix handed to FadeFilterPass. It is refreshed from the SurfaceTexture on each
     * capture, or on listed devices copied from a static matrix in applyTransformationInfo.
     */
    public final float[] transformMatrix;
    public GlRenderThread glComponent;
    public ExecutorService executor;
    public EGLSurface eglSurface;
    /**
     * -1 means no GL texture; releaseSurfaces deletes the texture and puts -1 back.
     */
    public int textureId;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public FboManager fboManager;
    public ChainedEffect capturePipeline;
    public ChainedEffect previewPipeline;
    public Job frameJob;
    public TextureView textureView;
    /**
     * Camera buffer size after the 90/270 swap. computeTexCoords divides by both values, so they
     * must be nonzero before it runs.
     */
    public float bufferWidth;
    public float bufferHeight;
    public final int previewWidth;
    public final int previewHeight;
    public boolean enablePortrait;
    public boolean pausePreview;
    public boolean updatesEnabled;
    /**
     * Copied into BlurPass.scale. 1.0 is both the default and the value forced when updatePipeline
     * resets zoom.
     */
    public float zoomProgress;
    /**
     * When true, TemperaturePass is disabled, so colorTemperatureProgress (default 0.5) has no
     * effect.
     */
    public boolean autoColorTemperature;
    public float colorTemperatureProgress;
    public int orientation;
    public RecordCallback recordCallback;
    /**
     * Used by PreviewSurfaceListener to report the first shown frame once per surface.
     */
    public boolean firstFrameShown;
    public boolean frameSeen;
    /**
     * Volatile, so a write from the surface listener is seen at once by onFrameAvailable and
     * releaseGlIfSurfaceDestroyed, whatever thread they run on.
     */
    public volatile boolean surfaceDestroyed;
    public CameraStateListener stateCallback;

    /**
     * Raises the shared maximum sizes, sets defaults, and adds a TextureView whose listener drives
     * the surface lifecycle.
     */
    public CustomPreview(Context context, int previewWidth, int previewHeight) {
        super(context);
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        maxPreviewWidth = Math.max(previewWidth, maxPreviewWidth);
        maxPreviewHeight = Math.max(previewHeight, maxPreviewHeight);
        this.transformMatrix = new float[16];
        this.previewTexCoords = new float[] { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f };
        this.staticTexCoords = new float[] { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f };
        this.textureId = -1;
        this.updatesEnabled = true;
        this.zoomProgress = 1.0f;
        this.autoColorTemperature = true;
        this.colorTemperatureProgress = 0.5f;

        PreviewSurfaceListener listener = new PreviewSurfaceListener(this);
        this.textureView = new TextureView(this.getContext());
        // MATCH_PARENT both ways, so the TextureView fills this layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.textureView.setLayoutParams(layoutParams);
        this.textureView.setSurfaceTextureListener(listener);
        this.addView(this.textureView);
    }

    static {

        float[] temp = new float[16];
        float[] defaultMatrix = BufferUtil.DEFAULT_MATRIX;
        float[] mat = new float[16];
        // rotate270Matrix is translate(0,1) times rotate(-90°), so it maps (s,t) to (t,1-s); for
        // example (0,0) becomes (0,1). rotate90Matrix is the same product, with ROTATE_180_MATRIX
        // applied to the coordinates first.
        Matrix.setIdentityM(temp, 0);
        Matrix.translateM(temp, 0, 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(temp, 0, -90.0f, 0.0f, 0.0f, 1.0f);
        Matrix.multiplyMM(mat, 0, temp, 0, BufferUtil.ROTATE_180_MATRIX, 0);

        rotate90Matrix = mat;
        rotate270Matrix = new float[16];
        Matrix.setIdentityM(rotate270Matrix, 0);
        Matrix.translateM(rotate270Matrix, 0, 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(rotate270Matrix, 0, -90.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * bufferWidth and bufferHeight must be set before computeTexCoords runs, because it divides by
     * them. The texture coordinates are recomputed only when both preview dimensions are nonzero;
     * otherwise the previous quad stays.
     */
    public static void applyTransformationInfo(final CustomPreview self, final SurfaceRequest.TransformationInfo info) {
        Rect cropRect = info.getCropRect();

        int width = cropRect.width();
        int height = cropRect.height();

        int targetRotation = info.getTargetRotation();
        // Width and height swap when targetRotation is Surface.ROTATION_90 or ROTATION_270. For
        // example, a 1920x1080 crop gives a 1080x1920 buffer.
        if (targetRotation == Surface.ROTATION_90 || targetRotation == Surface.ROTATION_270) {
            int temp = width;
            width = height;
            height = temp;
        }
        SurfaceTexture surfaceTexture2 = self.surfaceTexture;
        // If the SurfaceTexture does not exist yet, only the fields are updated.
        if (surfaceTexture2 != null) {
            surfaceTexture2.setDefaultBufferSize(width, height);
        }
        self.bufferHeight = (float) height;
        self.bufferWidth = (float) width;
        if (self.previewWidth != 0 && self.previewHeight != 0) {
            self.previewTexCoords = self.computeTexCoords(((float) self.previewWidth) / ((float) self.previewHeight));
            self.staticTexCoords = self.computeTexCoords(0.8f);
        }
        if (self.getNeedUseStaticMatrix()) {
            int rotationDegrees = info.getRotationDegrees();
            // Picked by rotationDegrees: 90 gives rotate90Matrix, 180 gives ROTATE_180_MATRIX, 270
            // gives rotate270Matrix, and any other value gives DEFAULT_MATRIX. The choice is
            // copied into the final transformMatrix array that the passes read.
            float[] source = rotationDegrees != 90
                    ? rotationDegrees != 180 ? rotationDegrees != 270 ? BufferUtil.DEFAULT_MATRIX : rotate270Matrix : BufferUtil.ROTATE_180_MATRIX : rotate90Matrix;
            System.arraycopy(source, 0, self.transformMatrix, 0, 16);
        }
    }

    /**
     * Registers the transformation listener and hands over the Surface, both on the single-thread
     * executor. If the Surface does not exist yet, no surface is provided here. Failures become a
     * RuntimeException when CamApp.isCompatible is set; otherwise they are only printed.
     */
    public static void bindPreview(CustomPreview self, SurfaceRequest request) {
        try {
            request.setTransformationInfoListener(self.getExecutor(),
                    new androidx.camera.camera2.internal.compat.workaround.PreviewAndThumbCallback(self, 27));
            Surface surface = self.surface;
            if (surface != null) {
                request.provideSurface(surface, self.getExecutor(), new ProjectConsumer(self, 2));
            }
        } catch (Exception e) {
            if (CamApp.isCompatible) {
                throw new RuntimeException("CustomPreview.bindPreview:" + e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Queues GlResourceReleaser and flushes before dropping the render thread, so the next
     * getGlComponent call builds a fresh one.
     */
    public static void releaseGlIfSurfaceDestroyed(CustomPreview self) {
        // 检查Surface是否已被销毁
        if (self.surfaceDestroyed) {
            // 通过GlComponent执行一个GlReleaseTask任务
            self.getGlComponent().launchTask(new GlResourceReleaser(self));
            self.getGlComponent().flushFrame();
            // 将GlComponent设置为null
            self.glComponent = null;
        }
    }

    /**
     * Static accessors give the listener and task classes access to the private lazy getters.
     */
    public static final ExecutorService executorOf(CustomPreview cus) {
        return cus.getExecutor();
    }

    public static final GlRenderThread glComponentOf(CustomPreview cus) {
        return cus.getGlComponent();
    }

    public static final boolean needUseStaticMatrixOf(CustomPreview cus) {
        return cus.getNeedUseStaticMatrix();
    }

    /**
     * Created on first use and then reused, so listener callbacks and the surface hand-off run in
     * order on one thread.
     */
    private final ExecutorService getExecutor() {
        if (this.executor != null) {
            return this.executor;
        }
        this.executor = Executors.newSingleThreadExecutor();
        return this.executor;
    }

    /**
     * Created on first use, and again after releaseGlIfSurfaceDestroyed clears it.
     */
    private final GlRenderThread getGlComponent() {
        if (this.glComponent != null) {
            return this.glComponent;
        }
        this.glComponent = new GlRenderThread(null);
        return this.glComponent;
    }

    /**
     * True only for two manufacturer and model pairs named in the code. On them the SurfaceTexture
     * matrix is never read.
     */
    private final boolean getNeedUseStaticMatrix() {
        String manufacturer = Build.MANUFACTURER;
        return ("OPPO".equalsIgnoreCase(manufacturer) &&
                "OPPO A37m".equalsIgnoreCase(Build.MODEL)) || ("PRO 6".equalsIgnoreCase(Build.MODEL) &&
                "Meizu".equals(manufacturer));
    }

    /**
     * Latches the newest camera frame into textureId, refreshes the matrix, pushes current
     * settings into the capture chain and renders at maxPreviewWidth x maxPreviewHeight. Returns
     * null when there is no SurfaceTexture or no capture chain.
     */
    public static GLTexture captureFrame(CustomPreview self) {
        GLTexture glTexture = null;

        int maxWidth = maxPreviewWidth;
        int maxHeight = maxPreviewHeight;
        float[] transformMatrix = self.transformMatrix;
        SurfaceTexture surfaceTexture = self.surfaceTexture;
        if (surfaceTexture != null) {
            try {
                // Errors here are printed, and rendering still goes ahead with the last latched
                // image and matrix.
                surfaceTexture.updateTexImage();
                if (!self.getNeedUseStaticMatrix()) {
                    surfaceTexture.getTransformMatrix(transformMatrix);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ChainedEffect chainedEffect = self.capturePipeline;
            if (chainedEffect != null) {
                FadeFilterPass fadeFilterPass = (FadeFilterPass) chainedEffect.find(FadeFilterPass.KEY);
                if (fadeFilterPass != null) {
                    // Captures use staticTexCoords, the 0.8 crop, rather than previewTexCoords.
                    fadeFilterPass.updateBuffers(self.staticTexCoords, transformMatrix);
                }
                BlurPass blurPass = (BlurPass) chainedEffect.find(BlurPass.KEY);
                if (blurPass != null) {
                    blurPass.scale = self.zoomProgress;
                }
                TemperaturePass temperaturePass = (TemperaturePass) chainedEffect.find(TemperaturePass.KEY);
                if (temperaturePass != null) {
                    // disabled mirrors autoColorTemperature, so auto mode switches off the manual
                    // temperature pass.
                    temperaturePass.disabled = self.autoColorTemperature;
                    temperaturePass.temperature = self.colorTemperatureProgress;
                }
                glTexture = chainedEffect.apply(new RenderRequest(self.textureId, maxWidth, maxHeight)).getTexture();
            }
        }
        return glTexture;
    }

    public final Object runOnGl(Continuation continuation) {
        // Suspends the caller and runs FboBitmapCapture on the GL thread's dispatcher, returning
        // that block's result.
        return kotlinx.coroutines.BuildersKt.withContext(this.getGlComponent().dispatcher,
                new FboBitmapCapture(this), continuation);
    }

    public final boolean getAutoColorTemperature() {
        return this.autoColorTemperature;
    }

    public final PreviewCallback getCallback() {
        return this.callback;
    }

    public final float getColorTemperatureProgress() {
        return this.colorTemperatureProgress;
    }

    public final boolean getEnablePortrait() {
        return this.enablePortrait;
    }

    public final GlCore getGLCore() {
        return this.getGlComponent().getGlCore();
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final RecordCallback getRecordCallback() {
        return this.recordCallback;
    }

    public final CameraStateListener getStateCallback() {
        return this.stateCallback;
    }

    public final float getZoomProgress() {
        return this.zoomProgress;
    }

    /**
     * Turns rectF into four texture corners in the order (left,top), (left,bottom),
     * (right,bottom), (right,top). s is x divided by bufferHeight, and t is flipped as
     * (bufferWidth - y) / bufferWidth. Example: bufferWidth 1080, bufferHeight 1920 and rectF
     * 0,0,1920,1080 give 0,1, 0,0, 1,0, 1,1, which is the full quad.
     */
    public final float[] computeTexCoords(float n) {
        RectF rectF = new RectF();
        AppHelpers.fitCenteredRect(rectF, this.bufferHeight, this.bufferWidth, n);
        float[] array = new float[8];
        array[0] = rectF.left / this.bufferHeight;
        array[1] = (this.bufferWidth - rectF.top) / this.bufferWidth;
        array[2] = rectF.left / this.bufferHeight;
        array[3] = (this.bufferWidth - rectF.bottom) / this.bufferWidth;
        array[4] = rectF.right / this.bufferHeight;
        array[5] = (this.bufferWidth - rectF.bottom) / this.bufferWidth;
        array[6] = rectF.right / this.bufferHeight;
        array[7] = (this.bufferWidth - rectF.top) / this.bufferWidth;
        return array;
    }

    /**
     * Deletes the GL texture, which needs the GL context current, then releases and nulls the
     * SurfaceTexture and Surface. A second call does nothing, because each resource is cleared
     * after release.
     */
    public final void releaseSurfaces() {
        int textureId = this.textureId;
        if (textureId != -1) {
            int[] textures = new int[]{textureId};
            GLES20.glDeleteTextures(1, textures, 0);
            this.textureId = -1;
        }
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        this.surfaceTexture = null;
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
        }
        this.surface = null;
    }

    public final void setAutoColorTemperature(boolean b) {
        this.autoColorTemperature = b;
    }

    public final void setCallback(PreviewCallback previewCallback) {
        this.callback = previewCallback;
    }

    public final void setColorTemperatureProgress(float colorTemperatureProgress) {
        this.colorTemperatureProgress = colorTemperatureProgress;
    }

    public final void setEnablePortrait(boolean enablePortrait) {
        this.enablePortrait = enablePortrait;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setPausePreview(boolean pausePreview) {
        this.pausePreview = pausePreview;
    }

    public final void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public final void setStateCallback(CameraStateListener cameraStateCallback) {
        this.stateCallback = cameraStateCallback;
    }

    public final void setZoomProgress(float zoomProgress) {
        this.zoomProgress = zoomProgress;
    }

    /**
     * Does nothing without a preview chain. Otherwise it pushes current settings into the chain
     * and renders one frame of outWidth by surfaceWidth. resetZoom forces blur scale 1.0 and
     * disables the overlay; otherwise the zoom value is used and the overlay is enabled.
     */
    public final void updatePipeline(int outWidth, int surfaceWidth, boolean resetZoom) {
        final ChainedEffect pipeline = this.previewPipeline;
        if (pipeline == null) {
            return;
        }

        FadeFilterPass fadeFilterPass = (FadeFilterPass) pipeline.find(FadeFilterPass.KEY);
        if (fadeFilterPass != null) {
            fadeFilterPass.updateBuffers(this.previewTexCoords, this.transformMatrix);
        }
        BlurPass blurPass = (BlurPass) pipeline.find(BlurPass.KEY);
        if (resetZoom) {
            if (blurPass != null) {
                blurPass.scale = 1.0f;
            }
            OverlayTexturePass overlayTexturePass = (OverlayTexturePass) pipeline.find(OverlayTexturePass.KEY);
            if (overlayTexturePass != null) {
                overlayTexturePass.enabled = false;
            }
        } else {
            if (blurPass != null) {
                blurPass.scale = this.zoomProgress;
            }
            OverlayTexturePass overlayTexturePass = (OverlayTexturePass) pipeline.find(OverlayTexturePass.KEY);
            if (overlayTexturePass != null) {
                overlayTexturePass.enabled = true;
            }
        }
        FaceDetectPass faceDetectPass = (FaceDetectPass) pipeline.find(FaceDetectPass.key);
        if (faceDetectPass != null) {
            faceDetectPass.enabled = true;
            int angle = this.orientation;
            // Uses the orientation when it is 180, or when it is not a multiple of 180 and the
            // buffer is wider than tall; otherwise 0. Example: orientation 90 with a 1920x1080
            // buffer gives 90, and with 1080x1920 gives 0.
            faceDetectPass.rotation = (angle == 180 || angle % 180 != 0 && this.bufferHeight < this.bufferWidth) ? angle : 0;
        }
        BeautyTransformation beautyTransformation = (BeautyTransformation) pipeline.find(BeautyTransformation.KEY);
        if (beautyTransformation != null) {
            beautyTransformation.enabled = this.enablePortrait;
            // isSpecialMode zeroes four levels; makeupLevel stays at 0.2 in both modes.
            if (DeviceCompat.isSpecialMode) {
                beautyTransformation.whitenLevel = 0.0f;
                beautyTransformation.smoothLevel = 0.0f;
                beautyTransformation.blushLevel = 0.0f;
                beautyTransformation.slimLevel = 0.0f;
            } else {
                beautyTransformation.whitenLevel = 0.25f;
                beautyTransformation.smoothLevel = 0.35f;
                beautyTransformation.blushLevel = 0.2f;
                beautyTransformation.slimLevel = 0.1f;
            }
            beautyTransformation.makeupLevel = 0.2f;
        }
        FaceReshapeFilter2 faceReshapeFilter2 = (FaceReshapeFilter2) pipeline.find(FaceReshapeFilter2.cacheKey);
        if (faceReshapeFilter2 != null) {
            faceReshapeFilter2.enabled = true;
            ValueBuffer valueBuffer = faceReshapeFilter2.landmarkData;
            // Reset on every call, so with portrait off the reshape filter keeps an empty buffer.
            // With portrait on, slots 0, 400 and 407 are set, plus six more unless isSpecialMode
            // is set.
            valueBuffer.reset();
            if (this.enablePortrait) {
                valueBuffer.lastIndex = 0;
                valueBuffer.setValue(0.55f, 0);
                valueBuffer.setValue(0.54f, 400);
                valueBuffer.setValue(0.55f, 407);
                if (!DeviceCompat.isSpecialMode) {
                    valueBuffer.setValue(0.625f, 107);
                    valueBuffer.setValue(0.575f, 200);
                    valueBuffer.setValue(0.575f, 201);
                    valueBuffer.setValue(0.575f, 203);
                    valueBuffer.setValue(0.55f, 204);
                    valueBuffer.setValue(0.4f, 300);
                }
            }
        }
        TemperaturePass temperaturePass = (TemperaturePass) pipeline.find(TemperaturePass.KEY);
        if (temperaturePass != null) {
            temperaturePass.disabled = this.autoColorTemperature;
            temperaturePass.temperature = this.colorTemperatureProgress;
        }
        // The returned result is released at once rather than handed on.
        pipeline.apply(new RenderRequest(this.textureId, outWidth, surfaceWidth)).release();
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (this.surfaceDestroyed) {
            return;
        }
        Job job = this.frameJob;
        if (job != null) {
            job.cancel(null);
        }
        FrameRenderer frameRenderer = new FrameRenderer(this);
        this.frameJob = this.getGlComponent().launchTask(frameRenderer);
    }
}
