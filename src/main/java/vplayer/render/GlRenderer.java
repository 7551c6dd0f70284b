/*
 * Builds a video render target around an external OES texture. The constructor initializes the
 * texture, then starts a notify thread that runs InitTask and blocks until that task counts down.
 * It then wraps the SurfaceTexture in a Surface and starts a decoder thread, which runs a
 * TaskRunnable and then a queued RendererTask that seeks to time zero. The abandoned, initError
 * and timing fields are volatile so that writes on one thread are seen by tasks on another.
 * Construction throws if texture init fails, the wait is interrupted or the init task reports
 * errors.
 */
package vplayer.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import app.frame2.DecodeHandler;
import app.media.TaggedHandler;
import app.ui.MultiHolder;
import app.work.InitTask;

import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import texture.OesTexture;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GlRenderer {
    public final MediaMetadata metadata;
    public final OesTexture oesTexture;
    public Surface surface;
    public SurfaceTexture surfaceTexture;

    public final DecodeHandler playerHandler;

    /**
     * VideoPlayer.seekTo resets this from true to false with compareAndSet and only then calls
     * updateTexImage, so each set flag triggers one texture update.
     */
    public final AtomicBoolean textureUpdated;
    public volatile long lastRenderedTime;
    public volatile long lastDecodedTime;
    public final int[] textureIds;
    public TaggedHandler player;
    public HandlerThread notifyThread;

    public final Handler notifyHandler;
    public final MultiHolder bufferPool;
    public final ArrayList initErrors;
    public String tag;
    public HandlerThread playerThread;
    public volatile boolean initError;
    public volatile boolean abandoned;
    public long seekTarget;
    public int targetSize;
    public long lastTargetTime;

    /**
     * Shared counter that numbers each renderer's tag; for example, the third renderer built is
     * tagged VPGLRenderer2.
     */
    public static int instanceCount;

    public GlRenderer(MediaMetadata metadata, int size) {
        int index = instanceCount++;
        this.tag = "VPGLRenderer" + index;
        this.oesTexture = new OesTexture();
        this.textureUpdated = new AtomicBoolean();
        this.lastRenderedTime = -10000000000L;
        this.lastDecodedTime = -10000000000L;
        this.textureIds = new int[0];
        this.bufferPool = new MultiHolder(16);
        this.initErrors = new ArrayList();
        this.metadata = metadata;
        // The tag gains the display size once metadata is at hand, for example VPGLRenderer0
        // 1920x1080.
        this.tag = "VPGLRenderer" + index + " " + metadata.getDisplayWidth() + "x" + metadata.getDisplayHeight();
        this.targetSize = size;
        if (this.oesTexture.init()) {
            this.notifyThread = new HandlerThread("FrameNotifyHandler");
            this.notifyThread.start();
            Looper notifyLooper = this.notifyThread.getLooper();
            this.notifyHandler = new Handler(notifyLooper);
            // Waits for InitTask on the notify thread; surfaceTexture must be set by the time the
            // latch opens, since it is wrapped below. Interruption is logged and rethrown.
            CountDownLatch latch = new CountDownLatch(1);
            InitTask task = new InitTask(this, size, metadata, latch, 3);
            this.notifyHandler.post(task);

            try {
                latch.await();
            } catch (InterruptedException e) {
                Log.e(this.tag, "doInit: ", e);
                Thread.currentThread().interrupt();
                this.notifyThread.quit();
                throw new RuntimeException(e);
            }

            if (this.initErrors.isEmpty()) {
                this.surface = new Surface(this.surfaceTexture);
                this.playerThread = new HandlerThread("VPlayer De");
                this.playerThread.start();
                Looper playerLooper = this.playerThread.getLooper();
                this.playerHandler = new DecodeHandler(this, playerLooper, 2);
                TaskRunnable runnable = new TaskRunnable(16, this, metadata);
                this.playerHandler.post(runnable);
                // RendererTask kind 1 reads seekTarget on the decoder thread, so it must be set
                // before the message is sent.
                this.seekTarget = 0L;
                Message message = this.playerHandler.obtainMessage(1000);
                message.obj = new RendererTask(this, 1);

                this.playerHandler.sendMessage(message);
            } else {
                // Rethrow the last error reported by the init task.
                this.notifyThread.quit();
                throw new RuntimeException((Throwable) this.initErrors.get(this.initErrors.size() - 1));
            }
        } else {
            throw new RuntimeException("init texture oes failed.");
        }
    }

    /**
     * Rejects further work on a renderer that VideoPlayer.releaseRenderer has already torn down.
     */
    public final void checkNotAbandoned() {
        if (this.abandoned)
            throw new IllegalStateException("abandoned.");
    }

}
