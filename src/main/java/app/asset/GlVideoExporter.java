package app.asset;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGLSurface;
import android.util.Log;

import app.export.NamedThreadFactory;
import app.gl.buffer.FrameBuffer;
import app.gl.core.GlCore;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Exports an MP4: the attached filter draws each frame on the render thread (GlExportTask) into a
 * ring of textures; the video worker encodes them through an AVC encoder's input surface, the
 * audio worker encodes the audio source as AAC, and the mux worker finishes the file and reports
 * the result. state: 0 idle, 1 exporting, 2 stopping after an error or cancel.
 */
public class GlVideoExporter {
    private static final String TAG = "GLVideoExporter";

    /** The frame source, set by attach. */
    public Filter encoder;
    public AudioSource audioSource;
    public ExportConfig config;
    public ExportListener listener;

    public GlCore core;
    public EGLSurface surface;
    /** The framebuffer the render thread draws each ring slot through. */
    public FrameBuffer renderer;

    public final ReentrantLock lock = new ReentrantLock();
    public final Condition notFull = lock.newCondition();
    public final Condition notEmpty = lock.newCondition();
    public final ArrayList<ExportFrame> frames = new ArrayList<>();
    public int frameCount;
    public int writeIndex;
    public int readIndex;

    public volatile boolean started;
    public volatile boolean aborted;
    public volatile boolean hasError;
    public volatile boolean drained;
    public volatile boolean paused;
    public volatile boolean finished;

    public final Object stateLock = new Object();
    public volatile int state;
    public final Object finishLock = new Object();
    public ExportStatus endStatus;

    public final ExecutorService frameExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    public final ExecutorService encodeExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
    public final ExecutorService workExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(4));
    public final ExecutorService releaseExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
    public Future<?> frameTask;
    public Future<?> workTask;
    public Future<?> encodeTask;
    public Future<?> releaseTask;

    /**
     * What the end notice (androidx.camera.core.processing.MediaTask kind 18) reads: the tasks it
     * awaits in order (null where this exporter runs none), and the running export's listener and
     * config.
     */
    public Future<?> audioTask;
    public Future<?> audioMuxTask;
    public Future<?> videoTask;
    public Future<?> videoMuxTask;
    public ExportListener callback;
    public ExportConfig exportParams;

    public MediaMuxer muxer;
    public final Object muxerLock = new Object();
    public int videoTrack = -1;
    public int audioTrack = -1;
    public boolean audioDecided;
    public boolean hasAudioTrack;
    public boolean muxerStarted;

    public final void attach(Filter filter, AudioSource audio) {
        this.encoder = filter;
        this.audioSource = audio;
    }

    public final void setup(Filter filter, AudioSource audio) {
        attach(filter, audio);
    }

    public final void start(ExportConfig config, ExportListener listener) {
        export(config, listener);
    }

    /** Starts exporting; the listener hears progress and, on the main thread, the result. */
    public final void export(ExportConfig config, ExportListener listener) {
        synchronized (stateLock) {
            if (state != 0) {
                listener.onResult(config, new ExportStatus(1002, "exporting", null), null);
                return;
            }
            state = 1;
        }
        this.config = config;
        this.listener = listener;
        this.exportParams = config;
        this.callback = listener;
        endStatus = null;
        videoTrack = -1;
        audioTrack = -1;
        audioDecided = false;
        hasAudioTrack = false;
        muxerStarted = false;
        try {
            File parent = new File(config.destPath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            muxer = new MediaMuxer(config.destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            core = new GlCore();
            renderer = new FrameBuffer();
        } catch (Throwable e) {
            Log.e(TAG, "export: ", e);
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
            synchronized (stateLock) {
                state = 0;
            }
            listener.onResult(config, new ExportStatus(1002, "args invalid", e), null);
            return;
        }
        frameExecutor.submit(new GlExportTask(this, config, 0));
    }

    /** The video encoder; subclasses pick a particular one. */
    public MediaCodec createCodec() throws IOException {
        return MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    /** Stops a running export; it ends with status 1001. */
    /** Stops the export; the same as cancel. */
    public final void stop() {
        cancel();
    }

    public final void cancel() {
        synchronized (stateLock) {
            if (state == 1) {
                aborted = true;
                state = 2;
            }
        }
        wakeAll();
    }

    /**
     * Records the first failure and stops the export; the mux worker reports it.
     */
    public final void fail(int code, String message, Throwable error) {
        synchronized (stateLock) {
            if (endStatus == null) {
                endStatus = new ExportStatus(code, message, error);
            }
            hasError = true;
            if (state == 1) {
                state = 2;
            }
        }
        wakeAll();
    }

    private void wakeAll() {
        lock.lock();
        try {
            notFull.signalAll();
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
        synchronized (muxerLock) {
            muxerLock.notifyAll();
        }
    }

    /**
     * Ends the render side: tells the video worker no more frames come, waits until it has
     * encoded what is in the ring, then frees the ring, the framebuffer and the render context.
     */
    public final void finishExport() {
        lock.lock();
        try {
            drained = true;
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
        Future<?> task = encodeTask;
        if (task != null) {
            try {
                task.get();
            } catch (Exception e) {
                Log.e(TAG, "finishExport: ", e);
            }
        }
        for (ExportFrame frame : frames) {
            frame.surface.release();
            frame.ready = false;
        }
        if (renderer != null) {
            renderer.release();
        }
        GlCore glCore = core;
        if (glCore != null) {
            if (surface != null) {
                glCore.makeNothingCurrent();
                glCore.releaseSurface(surface);
                surface = null;
            }
            new EglReleaseTask(glCore, 0).run();
            core = null;
        }
    }

    /** Adds an encoder's track; the muxer starts once every expected track is there. */
    public final int addTrack(MediaFormat format, boolean video) {
        synchronized (muxerLock) {
            int track = muxer.addTrack(format);
            if (video) {
                videoTrack = track;
            } else {
                audioTrack = track;
            }
            startMuxerIfReady();
            return track;
        }
    }

    /** Called by the audio worker once it knows whether there is an audio track. */
    public final void decideAudio(boolean hasAudio) {
        synchronized (muxerLock) {
            hasAudioTrack = hasAudio;
            audioDecided = true;
            startMuxerIfReady();
        }
    }

    private void startMuxerIfReady() {
        if (!muxerStarted && videoTrack >= 0 && audioDecided && (!hasAudioTrack || audioTrack >= 0)) {
            muxer.start();
            muxerStarted = true;
            muxerLock.notifyAll();
        }
    }

    /** Writes one encoded sample, waiting until the muxer has started; dropped once stopping. */
    public final void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        synchronized (muxerLock) {
            while (!muxerStarted && state == 1) {
                try {
                    muxerLock.wait(100L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            if (muxerStarted) {
                muxer.writeSampleData(track, data, info);
            }
        }
    }

    /** Cancels a running export, waits for it to wind down and stops the worker threads. */
    public void release() {
        cancel();
        Future<?> task = releaseTask;
        if (task != null) {
            try {
                task.get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                Log.e(TAG, "release: ", e);
            }
        }
        frameExecutor.shutdown();
        encodeExecutor.shutdown();
        workExecutor.shutdown();
        releaseExecutor.shutdown();
    }
}
