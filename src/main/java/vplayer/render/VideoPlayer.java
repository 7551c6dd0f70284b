/*
 * Holds at most one GlRenderer, building it lazily on the first seek and tearing it down in
 * releaseRenderer. The constructor turns the requested width into a pixel budget, capped at the
 * video's own pixel count, and the renderer's buffer is sized from that budget. seekTo clamps the
 * time to the video duration and keeps only the newest seek message on the decoder thread. It also
 * applies a pending texture update and invalidates the attached dimensions.
 */
package vplayer.render;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import app.device2.MediaDecoder;
import app.gl.filter2.AntiAliasedOesFilter;

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import renderbase.BaseRenderer;
import app.layer.Dimensions;

import java.util.concurrent.CountDownLatch;

import frame.FrameHolder;

public final class VideoPlayer extends BaseRenderer {
    public final MediaMetadata metadata;
    public int effectiveSize;
    /**
     * Always true; only describe reports it.
     */
    public final boolean strictWait;
    /**
     * Its init must succeed before a renderer is built, and it is the first thing released in
     * releaseRenderer.
     */
    public final AntiAliasedOesFilter initGate;
    public final FrameHolder frameHolder;
    public GlRenderer renderer;
    public int requestedSize;

    public VideoPlayer(MediaMetadata metadata, int width) {
        super(0);
        this.strictWait = true;
        this.initGate = new AntiAliasedOesFilter();

        new Matrix();
        this.frameHolder = new FrameHolder();
        int size = width;
        this.metadata = metadata;
        if (this.requestedSize != size) {
            this.requestedSize = size;
            // The budget is the smaller of the converted size and width*height; for example, a
            // 1280x720 video caps it at 921600.
            int sz = com.bumptech.glide.Analytics.pixelCount16By9(size);
            // Never exceed the video's own pixel count.
            this.effectiveSize = Math.min(sz, metadata.width * metadata.height);
            int effective = this.effectiveSize;
            GlRenderer current = this.renderer;
            if (current != null) {

                // A changed budget on an existing renderer is applied by posting a resize task to
                // its notify thread.
                if (current.targetSize != effective) {
                    current.checkNotAbandoned();
                    if (current.targetSize != effective) {
                        current.targetSize = effective;
                        RendererTask task = new RendererTask(current, 0);
                        current.notifyHandler.post(task);
                    }
                    Dimensions dims = (Dimensions) this.dimensions;
                    if (dims != null) {
                        dims.invalidate();
                    }
                }
            }
        }
    }

    public final boolean ensureRenderer() {
        boolean ready;
        if (this.renderer != null) {
            ready = true;
        } else {
            // initGate controls creation: a failed init triggers releaseRenderer, and a
            // constructor exception is logged and returned as false, so seekTo skips the seek.
            ready = this.initGate.init();

            if (!ready) {
                this.releaseRenderer();
            } else {

                try {
                    this.renderer = new GlRenderer(this.metadata, this.effectiveSize);
                } catch (Exception e) {
                    Log.e((String) this.tag, "doInit: ", e);
                    return false;
                }
                ready = true;
            }
        }

        return ready;
    }

    public final void releaseRenderer() {
        this.initGate.release();

        GlRenderer current = this.renderer;
        if (current != null) {
            // abandoned is set first so that queued tasks skip decoder work. Queued messages with
            // what 1000 are then removed before the player is released on its own thread.
            if (!current.abandoned) {
                current.abandoned = true;

                current.playerHandler.removeMessages(1000);
                CountDownLatch latch = new CountDownLatch(1);
                current.playerHandler.post(new ReleaseTask(current, latch, 0));
                try {
                    // Blocks until the decoder thread has released the player, so that thread is
                    // quit only afterwards.
                    latch.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                HandlerThread playerThread = current.playerThread;
                if (playerThread != null) {
                    playerThread.quitSafely();
                    current.playerThread = null;
                }

                Surface surface = current.surface;
                if (surface != null) {
                    surface.release();
                    current.surface = null;
                }

                // The SurfaceTexture is released on the notify thread; an interrupted wait is only
                // logged, and teardown carries on.
                if (current.notifyThread != null) {
                    CountDownLatch textureLatch = new CountDownLatch(1);
                    current.notifyHandler.post(new ReleaseTask(current, textureLatch, 1));

                    try {
                        textureLatch.await();
                    } catch (InterruptedException e) {
                        Log.e(current.tag, "doRelease: ", e);
                    }

                    current.notifyThread.quitSafely();
                    current.notifyThread = null;
                }
                current.oesTexture.release();
            }

            // Cleared even if the renderer was already abandoned, so the next seek builds a fresh
            // one.
            this.renderer = null;
        }
    }

    public final void seekTo(long timeUs) {
        Log.e((String) this.tag, "setTargetTimeUs: " + timeUs);

        if (Double.isNaN((double) timeUs)) {
            Log.e((String) this.tag, "setTargetTimeS: NAN");
            return;
        }

        if (this.ensureRenderer()) {

            // Caps the request at metadata.durationS; for example, a duration of 10 and a request
            // of 15 give 10.
            long t = Math.min(this.metadata.durationS, timeUs);

            GlRenderer current = this.renderer;
            String rendererTag = current.tag;
            Log.e(rendererTag, "setTargetTimeS() called with: targetTimeS = [" + t + "] delta->" + (t - current.lastTargetTime));

            current.lastTargetTime = t;
            current.checkNotAbandoned();
            // The timestamp read only probes the player: a NullPointerException is logged rather
            // than stopping the seek.
            try {
                ((MediaDecoder) current.player.payload).getTimestamp();
            } catch (NullPointerException e) {
                Log.i(rendererTag, "seekTo: ", e);
            }

            current.seekTarget = t;
            Handler handler = current.playerHandler;
            // Only the latest seek request stays queued.
            handler.removeMessages(1000);

            Message message = handler.obtainMessage(1000);
            message.obj = new SeekTask(current, t, false, 0);

            if (current.textureUpdated.compareAndSet(true, false)) {

                current.surfaceTexture.updateTexImage();
            }

            boolean sent = handler.sendMessage(message);

            // A failed send, such as after the handler's looper has quit, is only logged.
            if (!sent) {
                Log.e("seekToRRRRR", "r:" + sent);
            }
            Dimensions dims = (Dimensions) this.dimensions;
            if (dims != null) {
                dims.invalidate();
            }
        }
    }


    public final String describe() {
        String name = VideoPlayer.class.getSimpleName();
        StringBuilder builder = new StringBuilder();
        builder.append(name).append("{").append("strictWaitTargetAreaDecoded=").append(this.strictWait).append('}');
        return builder.toString();
    }

    @Override
    public final String toString() {
        return this.describe();
    }
}
