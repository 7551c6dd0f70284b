package app.asset;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import app.gl.buffer.FrameBuffer;
import app.gl.buffer.Texture2D;
import app.gl.core.GlCore;
import app.gl.filter2.AntiAliasedOesFilter;
import app.gl.filter2.BackgroundFilter;

import com.prilaren.vavcomposition.utils.entity.AreaF;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import logstore.TypedHolder;

/**
 * A filter whose frames come from one video: a MediaDecoder renders the frame for each time into
 * a SurfaceTexture, which is copied into a 2D texture and handed to onProcess. The texture
 * onProcess returns is drawn into the export target. area describes the part of the video used.
 */
public abstract class BaseFilter implements Filter {
    /** Longest wait for the decoder's frame to reach the SurfaceTexture. */
    private static final long FRAME_WAIT_MS = 500L;

    public final MediaMetadata metadata;
    public AreaF area;
    public float[] vertexCoords;
    public boolean flipVertical;
    public boolean locked;

    /** The decoder's frame-available callback clears waitingForFrame and notifies this lock. */
    public final Object frameLock = new Object();
    public boolean waitingForFrame;

    public MediaDecoder decoder;
    public SurfaceTexture surfaceTexture;
    public int oesTextureId;
    public AntiAliasedOesFilter oesRenderer;
    public BackgroundFilter outputRenderer;
    public FrameBuffer sourceBuffer;
    public boolean hasFrame;

    public BaseFilter(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    /** Sets up the subclass's GL objects; runs on the render thread after the decoder is ready. */
    public abstract void onGlInit(GlCore glCore);

    /** The frame to export for the decoded source frame at timeUs. */
    public abstract Texture2D onProcess(Texture2D source, long timeUs);

    @Override
    public void onInit(GlCore glCore, int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        oesTextureId = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        surfaceTexture = new SurfaceTexture(oesTextureId);

        MediaDecoder mediaDecoder = new MediaDecoder(metadata);
        mediaDecoder.surfaceTexture = surfaceTexture;
        mediaDecoder.surface = new Surface(surfaceTexture);
        mediaDecoder.renderer = new TypedHolder(this);
        surfaceTexture.setOnFrameAvailableListener(mediaDecoder.frameLock);
        mediaDecoder.startDecoder();
        decoder = mediaDecoder;

        oesRenderer = new AntiAliasedOesFilter();
        oesRenderer.init();
        oesRenderer.setSize(metadata.width, metadata.height);
        outputRenderer = new BackgroundFilter();
        outputRenderer.init();
        outputRenderer.setSize(width, height);
        sourceBuffer = FrameBuffer.create(metadata.width, metadata.height);

        onGlInit(glCore);
    }

    @Override
    public void process(FrameBuffer target, long presentationTimeUs) {
        Texture2D source = decodeFrame(presentationTimeUs);
        if (source == null) {
            return;
        }
        Texture2D result = onProcess(source, presentationTimeUs);
        if (result == null || result == target.texture) {
            return;
        }
        outputRenderer.prepare();
        outputRenderer.setInputTexture(result);
        outputRenderer.drawTo(target);
        GLES20.glUseProgram(0);
    }

    /**
     * Runs the decoder up to timeUs (seeking when the time lies behind it or far ahead) and copies
     * the last frame it rendered into sourceBuffer. Null before onInit.
     */
    public Texture2D decodeFrame(long timeUs) {
        MediaDecoder mediaDecoder = decoder;
        if (mediaDecoder == null || sourceBuffer == null) {
            return null;
        }
        if (timeUs < mediaDecoder.currentUs || timeUs - mediaDecoder.currentUs > 1000000L) {
            mediaDecoder.seekTo(timeUs);
            hasFrame = false;
        }
        // A frame already at or past timeUs is shown again rather than decoding further.
        boolean needFrame = !hasFrame;
        int idleRounds = 0;
        while (!mediaDecoder.outputEos && (needFrame || mediaDecoder.currentUs < timeUs) && idleRounds < 50) {
            if (!mediaDecoder.decodeNext()) {
                idleRounds++;
                continue;
            }
            awaitFrame();
            surfaceTexture.updateTexImage();
            hasFrame = true;
            needFrame = false;
        }
        oesRenderer.prepare();
        oesRenderer.setInputTexture(oesTextureId, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        oesRenderer.drawTo(sourceBuffer);
        GLES20.glUseProgram(0);
        return sourceBuffer.texture;
    }

    private void awaitFrame() {
        long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
        synchronized (frameLock) {
            while (waitingForFrame) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    waitingForFrame = false;
                    break;
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Deletes a framebuffer and its texture; when it is still bound it is unbound first, so later
     * draws do not target a deleted framebuffer. Null or uninitialised buffers are skipped.
     */
    public final void releaseBuffer(FrameBuffer buffer) {
        if (buffer != null && buffer.isInitialized()) {
            int[] binding = new int[]{-1};
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, binding, 0);
            if (binding[0] == buffer.ids[0]) {
                buffer.unbind();
            }
            buffer.release();
        }
    }

    @Override
    public void release() {
        MediaDecoder mediaDecoder = decoder;
        if (mediaDecoder != null) {
            mediaDecoder.released = true;
            if (mediaDecoder.codec != null) {
                try {
                    mediaDecoder.codec.stop();
                } catch (Exception ignored) {
                }
                mediaDecoder.codec.release();
                mediaDecoder.codec = null;
            }
            if (mediaDecoder.extractor != null) {
                mediaDecoder.extractor.release();
                mediaDecoder.extractor = null;
            }
            if (mediaDecoder.surface != null) {
                mediaDecoder.surface.release();
            }
            decoder = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (oesTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
            oesTextureId = 0;
        }
        if (oesRenderer != null) {
            oesRenderer.release();
            oesRenderer = null;
        }
        if (outputRenderer != null) {
            outputRenderer.release();
            outputRenderer = null;
        }
        releaseBuffer(sourceBuffer);
        sourceBuffer = null;
    }
}
