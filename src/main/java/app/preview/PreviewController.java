/*
 * Drives the preview of a single clip. It lazily builds the video pipeline and the audio track,
 * binds a window surface for output, and runs playback and seeking across three threads. Public
 * calls queue tasks on `scheduler`. Frame work goes to `renderHandler` as message 1001, which each
 * new request replaces. Listener callbacks are posted to the main handler. play() schedules a
 * repeating PlayTask, stopPlayback() and seekTo() cancel it first, and loop state is guarded by
 * `lock`. Calls that start or stop playback throw while `playing` is set.
 */
package app.preview;

import android.media.AudioTrack;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import app.gl.texture.FboManager;
import app.altatia.Texture2DFramebufferPool;
import com.prilaren.camcorder.edit.controller.EditStateHolder;
import com.prilaren.camcorder.edit.controller.GlPreviewController;
import com.prilaren.camcorder.gl.CameraRenderContext;
import com.prilaren.camcorder.gl.FrameRenderer;
import com.prilaren.camcorder.gl.ReshapeManager;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.project.frag.AnalyticsEvent;
import com.prilaren.utils.ThreadUtil;
import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.gl.core.GlCore;
import egl.RenderThread;
import app.layer.Dimensions;
import app.gl.filter.FilterRenderer;
import app.effect2.Effect2;
import surface.RenderSurface;
import surface.WindowSurface;
import app.altatia.FramebufferPoolState;
import vplayer.render.VideoPlayer;

public abstract class PreviewController {

    public ExecutorService executor;
    public Handler handler;
    public AudioFormat audioFormat;
    public RenderThread renderHandler;
    public FrameRenderer videoPipeline;
    public ReshapeManager audioMixerHolder;
    public GlCore eglHelper;
    public AudioTrack audioTrack;
    /**
     * Empty array used only as a monitor for loop and task state.
     */
    public final int[] lock;
    public static final int NO_FLAGS;
    public int previewWidth;
    public int previewHeight;
    /**
     * Volatile because SeekTask reads the surfaces on the render thread while setPreviewSurface()
     * writes them on the caller's thread.
     */
    public volatile Surface previewSurface;
    public volatile EGLSurface previewEglSurface;
    public EGLSurface fallbackSurface;
    public WindowSurface previewRenderer;
    /**
     * Insertion-ordered listeners. Tasks on other threads iterate over it without holding a lock.
     */
    public final LinkedHashSet listeners;
    /**
     * Latest position, written by play and seek tasks and read when a stop redraws the frame.
     */
    public volatile long currentTime;
    public volatile boolean playing;
    public volatile ScheduledFuture progressTask;
    public volatile ScheduledExecutorService scheduler;
    /**
     * Wall-clock base for elapsed time, set on the first playback tick.
     */
    public long startTimeMs;
    /**
     * Passes left before looping ends. PlayTask decrements it under `lock`.
     */
    public volatile int loopsRemaining;
    public volatile long loopEndTime;
    public volatile long loopStartTime;
    public volatile long endTime;


    public PreviewController() {
        super();
        this.lock = new int[0];
        this.listeners = new LinkedHashSet();
    }


    static {
        NO_FLAGS = 0;
        // The device set is built but never kept.
        HashSet devices = new HashSet<>();
        devices.add("SM-G5308W");
        devices.add("OE106");
    }

    /**
     * Builds the mixer and track only while no mixer is set. ReleaseTask with a non-zero type
     * clears the mixer, so the next call builds them again.
     */
    public final void initAudio() {
        ReshapeManager holder = this.audioMixerHolder;
        if (holder.mixer == null) {
            AudioMixer mixer = new AudioMixer();
            MediaMetadata metadata = holder.context.metadata;
            // Adds the clip's own audio as sound 0, running from 0 to the clip's duration.
            mixer.addSound(0, metadata.filePath, 0L, metadata.durationS);
            holder.mixer = mixer;
            AudioFormat audioFormat = AudioMixer.OUTPUT_FORMAT;
            this.audioFormat = audioFormat;
            // getMinBufferSize takes sample rate, channel config and encoding, in that order, so
            // sampleRate, channelConfig and encoding fill those roles.
            final int minBufferSize = AudioTrack.getMinBufferSize(audioFormat.sampleRate, audioFormat.channelConfig, audioFormat.encoding);
            // The buffer is the platform minimum for this format. getMinBufferSize returns a
            // negative error code for an unsupported format, and the constructor then rejects it.
            this.audioTrack = new AudioTrack(3, this.audioFormat.sampleRate, this.audioFormat.channelConfig, this.audioFormat.encoding, minBufferSize, 1);
        }
    }

    /**
     * Builds the frame pipeline lazily. release() sets the pipeline to null, so the next call
     * builds it again.
     */
    public final void initVideoEncoder() {
        FrameRenderer videoPipeline = this.videoPipeline;
        if (videoPipeline.pipeline == null) {
            CameraRenderContext context = videoPipeline.context;
            MediaMetadata metadata = context.metadata;
            int width = metadata.getDisplayWidth();
            MediaMetadata sizeMetadata = context.metadata;
            // Pixel count of the display size, handed to the player. Example: 1920 x 1080 gives
            // 2073600.
            int pixelCount = sizeMetadata.getDisplayHeight() * width;
            videoPipeline.timer = new VideoPlayer(metadata, pixelCount);
            Texture2DFramebufferPool fboManager = new Texture2DFramebufferPool();
            fboManager.initialize(500000000);
            videoPipeline.fboManager = fboManager;
            VideoPlayer videoPlayer = videoPipeline.timer;
            // The pipeline draws through the pool's framebuffers, takes frames from the player and
            // is sized to the display size.
            Dimensions pipeline = new Dimensions(fboManager, videoPlayer);
            pipeline.setSize(sizeMetadata.getDisplayWidth(), sizeMetadata.getDisplayHeight());
            videoPipeline.pipeline = pipeline;
        }
    }

    /**
     * Does nothing when no EGL surface is bound.
     */
    public final void releasePreviewSurface() {
        if (this.previewEglSurface != null) {
            this.eglHelper.releaseSurface(this.previewEglSurface);
            this.previewEglSurface = null;
            this.previewRenderer = null;
            RenderThread renderThread = this.renderHandler;
            if (renderThread.abandoned) {
                throw new IllegalStateException("has abandoned.");
            }
            // Pending frame requests are dropped so none runs against the released surface. The
            // posted ActionTask then binds the fallback surface.
            renderThread.handler.removeMessages(1001);
            this.renderHandler.post(new ActionTask(this, 3));
        }
    }

    public final void stopPlayback() {
        if (this.playing) {
            throw new IllegalStateException("???");
        } else {
            synchronized (this.lock) {
                // Removing all callbacks cancels any loop replay that PlayTask posted with
                // postDelayed. Setting the count to 0 stops a tick in progress from scheduling
                // another.
                Handler handler = this.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                loopsRemaining = 0;
            }
            if (!this.isTaskActive()) {
                return;
            } else {
                synchronized (this.lock) {
                    ScheduledFuture progressTask = this.progressTask;
                    if (progressTask != null) {
                        // cancel(false) lets a tick that is already running finish. That tick then
                        // sees the cancellation and skips its progress report.
                        progressTask.cancel(false);
                        this.progressTask = null;
                    }
                }
                // The finishing work runs on the scheduler: listeners hear that playback is off,
                // and the current frame is redrawn.
                this.scheduler.execute(new ActionTask(this, 0));

            }
        }
    }

    /**
     * Stops any active playback first, then lets SeekTask type 0 set the position, request its
     * frame and report it.
     */
    public final void seekTo(long seekTimeMs) {
        if (this.playing) {
            throw new IllegalStateException("???");
        } else {
            if (this.isTaskActive()) {
                this.stopPlayback();
            }
            this.scheduler.execute(new SeekTask(this, seekTimeMs, 0));
        }
    }

    public final void play(long startTimeMs, final long endTime, final long loopStartTime, int loopCount, final long loopEndTime, final boolean looping) {
        if (this.playing) {
            throw new IllegalStateException("???");
        }
        {
            // Example: start 1000 and end 4000 give a range of 3000, and loopCount 2 sets two
            // passes. An end at or before the start sets zero passes, so no replay is scheduled.
            if (loopCount < 0) {
                throw new IllegalArgumentException("loopCount->" + loopCount);
            }
            if (this.isTaskActive()) {
                this.stopPlayback();
            }
            // Loop replays are posted here, on the calling thread's looper if it has one,
            // otherwise on the main looper.
            this.handler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : new Handler(Looper.getMainLooper());
            final long limt = endTime - startTimeMs;
            final boolean[] playingFlags = {true};
            synchronized (this.lock) {
                this.loopsRemaining = limt <= 0L ? 0 : loopCount;
                this.endTime = endTime;
                this.loopStartTime = loopStartTime;
                this.loopEndTime = loopEndTime;
                // An array, so the task can reach its own future, which exists only after
                // scheduleAtFixedRate returns.
                final ScheduledFuture[] futures = new ScheduledFuture[]{null};
                // Starts at once and repeats every 30 ms. At a fixed rate, a slow tick can be
                // followed straight away by the next one, though never run alongside it.
                ScheduledFuture futureHandle = this.scheduler.scheduleAtFixedRate(new PlayTask(this, futures, playingFlags, limt, startTimeMs, looping, endTime), 0L, 30L, TimeUnit.MILLISECONDS);
                futures[0] = futureHandle;
                this.progressTask = futureHandle;

            }
        }
    }

    /**
     * Frees GL resources: the frame pipeline, the render surface, the framebuffer pool and the
     * filter objects of the edit state's owner. The pipeline, pool and filter references are set
     * to null after release, so a repeat call skips them.
     */
    public final void release() {
        FrameRenderer videoPipeline = this.videoPipeline;
        Dimensions pipeline = videoPipeline.pipeline;
        if (pipeline != null) {
            pipeline.release();
            videoPipeline.pipeline = null;
            videoPipeline.timer = null;
        }
        CameraRenderContext context = videoPipeline.context;
        RenderSurface renderSurface = context.renderSurface;
        if (renderSurface != null) {
            RenderSurface.release(renderSurface);
        }
        Texture2DFramebufferPool fboManager = videoPipeline.fboManager;
        if (fboManager != null) {
            FramebufferPoolState pool = fboManager.poolState;
            String message = "release: " + pool.currentSize;
            Log.e(pool.tag, message);
            // Resets the pool: free lists, the in-use set and the cache are emptied, the counters
            // are zeroed and the pool is marked uninitialized.
            HashMap freeMap = pool.freeLists;
            HashSet nonEmptyLists = new HashSet<>();
            Iterator iterator = freeMap.values().iterator();
            while (iterator.hasNext()) {
                AbstractCollection collection = (LinkedList) iterator.next();
                if (!collection.isEmpty()) {
                    nonEmptyLists.add(collection);
                }
            }
            nonEmptyLists.isEmpty();
            freeMap.clear();
            pool.inUse.clear();
            pool.cache.evictAll();
            pool.cache = null;
            pool.count = 0;
            pool.currentSize = 0;
            pool.initialized = false;
        }
        videoPipeline.fboManager = null;
        EditStateHolder editState = context.stateHolder;
        if (editState != null) {
            GlPreviewController previewController = editState.owner;
            FilterRenderer renderer = previewController.frameSource;
            if (renderer != null) {
                renderer.release();
            }
            previewController.frameSource = null;
            FboManager filter = previewController.imageFilter;
            if (filter != null) {
                filter.release();
            }
            previewController.imageFilter = null;
            Effect2 program = previewController.filterProgram;
            if (program != null) {
                program.release();
            }
            previewController.filterProgram = null;
        }
    }

    /**
     * Ignored while `playing` is set. Otherwise it stops playback first, so no tick renders during
     * the swap.
     */
    public final void setPreviewSurface(final Surface previewSurface, final int previewWidth, final int previewHeight) {
        if (this.playing) {
            return;
        }
        this.stopPlayback();
        try {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            // The size is updated even when the surface is the same. The EGL surface is rebuilt
            // only when the Surface object changes, and passing null just releases the old one.
            if (this.previewSurface != previewSurface) {
                this.releasePreviewSurface();
                if ((this.previewSurface = previewSurface) != null) {
                    this.previewEglSurface = this.eglHelper.createWindowSurface(this.previewSurface);
                    this.previewRenderer = new WindowSurface(this.eglHelper, this.previewEglSurface, this.previewWidth, this.previewHeight);
                }
            }
        }
        catch (final Exception ex) {
            // Clearing previewSurface makes a later call with the same Surface retry instead of
            // being treated as unchanged.
            Log.e("PreviewController", "setPreviewSurface: ", ex);
            this.previewSurface = null;
        }
    }


    /**
     * Blocks the caller until the task posted to the render thread releases the latch. An
     * interrupt is rethrown as an unchecked exception.
     */
    public final void awaitRenderThread() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        this.renderHandler.post(new AnalyticsEvent(countDownLatch, 13));
        System.currentTimeMillis();
        try {
            countDownLatch.await();
        } catch (final InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Throws if the render thread has been abandoned. Otherwise it queues a frame request as
     * message 1001, carrying the position and the mode flag.
     */
    public final void seekInternal(long seekTimeMs, boolean smartMode) {
        RenderThread renderThread = this.renderHandler;
        if (renderThread.abandoned) {
            throw new IllegalStateException("has abandoned.");
        }
        // Drop any pending frame request before queuing the new one.
        renderThread.handler.removeMessages(1001);
        RenderThread target = this.renderHandler;
        vplayer.render.SeekTask frameTask = new vplayer.render.SeekTask(this, seekTimeMs, smartMode, 1);
        if (target.abandoned) {
            throw new IllegalStateException("has abandoned.");
        }
        Message message = target.handler.obtainMessage(1001);
        message.obj = frameTask;
        target.handler.sendMessage(message);
    }

    /**
     * True only while a playback future exists and is neither cancelled nor done. A tick that
     * cancelled itself at the end makes this false.
     */
    public final boolean isTaskActive() {
        return this.progressTask != null && !this.progressTask.isCancelled() && !this.progressTask.isDone();
    }

}
