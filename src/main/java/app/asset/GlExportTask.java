/*
 * Drives a GL video export through a bounded ring of reusable frames shared with GlVideoExporter.
 * Mode 0 sizes the ring from device memory, resets the exporter's status flags, and starts the
 * pipeline by submitting a mode-1 copy of this task plus three ExportWorker modes on separate
 * executors. The mode-1 path owns the EGL surface. It waits for the start flag and initialises the
 * encoder. It then repeatedly claims a ring slot under the exporter lock, renders and encodes one
 * frame into it, and publishes it to threads waiting on notEmpty.
 */
package app.asset;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.google.common.collect.AppHelpers;
import com.prilaren.utils.ThreadUtil;

import app.gl.core.GlCore;
import app.util.DebugLog;
import app.gl.buffer.Texture2D;

import java.util.concurrent.TimeUnit;

public final class GlExportTask implements Runnable {
    private static final String TAG = "GLVideoExporter";

    /**
     * 0 rebuilds state and starts the pipeline; any other value runs the render loop on the
     * calling thread.
     */
    public final int mode;

    public final GlVideoExporter exporter;
    public final ExportConfig config;
    public GlExportTask(GlVideoExporter exporter, ExportConfig config, int mode) {
        this.mode = mode;
        this.exporter = exporter;
        this.config = config;
    }

    /**
     * Sizes the frame ring to a twentieth of total device RAM, clamped to 3..10 frames of 4 bytes
     * per pixel, and resets both ring indices; it runs before any worker is submitted.
     */
    private void adjustFrameBuffer() {
        this.exporter.lock.lock();

        //计算内存
        ActivityManager activityManager = (ActivityManager) AppHelpers.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        float availableMem;
        if (activityManager == null) {
            availableMem = -1.f;
        } else {
            activityManager.getMemoryInfo(outInfo);
            // totalMem is in bytes, so this yields decimal gigabytes of total RAM; with no
            // ActivityManager the -1 makes the budget negative and the clamp below falls back to 3
            // frames.
            availableMem = outInfo.totalMem / 1000.f / 1000 / 1000;
        }

        // a twentieth of the device memory is spent on frame buffers
        double budgetMem = availableMem / 20.0;
        long budgetByte = (long) (budgetMem * 1000 * 1000 * 1000);
        // Example: 4 GB total gives a budget of 200,000,000 bytes; a 1920x1080 frame takes
        // 8,294,400 bytes, so 24 frames fit and the clamp cuts that to 10.
        int maxFrameSize = (int) (budgetByte * 1.0 / (config.width * config.height * 4));//当前缓存的帧数量
        maxFrameSize = Math.min(Math.max(maxFrameSize, 3), 10);//最少以3来缓存
        this.exporter.frameCount = maxFrameSize;
        this.exporter.frames.clear();
        for (int i = 0; i < this.exporter.frameCount; i++) {
            this.exporter.frames.add(new ExportFrame());
        }
        try {
            // Write starts one before slot 0 and read sits on the last slot, so the first claim
            // gets slot 0; a claim waits while the next write slot equals readIndex, so at most
            // frameCount-1 frames are outstanding.
            this.exporter.writeIndex = -1;
            this.exporter.readIndex = this.exporter.frameCount - 1;
        } finally {
            this.exporter.lock.unlock();
        }
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                adjustFrameBuffer();
                // Flags are cleared after the ring is rebuilt and before any worker is submitted,
                // so workers start from a fresh status.
                this.exporter.finished = false;
                this.exporter.paused = false;
                this.exporter.started = false;
                this.exporter.aborted = false;
                this.exporter.hasError = false;
                this.exporter.drained = false;

                // The render loop runs as mode 1 on frameExecutor; each Future is kept on the
                // exporter.
                this.exporter.frameTask = this.exporter.frameExecutor.submit(
                        new GlExportTask(this.exporter, config, 1));
                this.exporter.workTask = this.exporter.workExecutor.submit(new ExportWorker(this.exporter, 0));
                this.exporter.encodeTask = this.exporter.encodeExecutor.submit(new ExportWorker(this.exporter, 1));
                this.exporter.releaseTask = this.exporter.releaseExecutor.submit(new ExportWorker(this.exporter, 2));
                break;
            }
            default: {
                GlCore eglCore = this.exporter.core;

                try {
                    // The surface is made current on this thread for the whole loop; the context
                    // check at the end of each frame depends on it.
                    this.exporter.surface = eglCore.createSurface();

                    eglCore.makeCurrent(this.exporter.surface);
                    if (!this.exporter.renderer.init()) {
                        throw new RuntimeException("???");
                    }
                    long startTime = this.exporter.config.startUs;
                    // Frame step in microseconds, truncated by the cast: 30 fps gives 33,333.
                    long deltaTime = (long) (TimeUnit.SECONDS.toMicros(1) * 1.0 / this.exporter.config.frameRate);
                    long endTime = this.exporter.config.durationUs;
                    int width = this.exporter.config.width;
                    int height = this.exporter.config.height;

                    long presentationTimeUs;
                    /* export */

                    // state 1: exporting, state 2: error
                    for (; !this.exporter.started; ) {
                        if (this.exporter.state != 1) {
                            this.exporter.finishExport();
                            return;
                        }
                        Thread.sleep(100);
                    }

                    try {
                        this.exporter.encoder.onInit(eglCore, width, height);
                    } catch (Throwable e) {
                        Log.e(TAG, "runExport: ", e);
                        try {
                            this.exporter.encoder.release();
                        } catch (Throwable e1) {
                            Log.e(TAG, "runExport: ", e1);
                            ThreadUtil.runOnMain(new ErrorReportTask(e1, 0));
                        }
                        this.exporter.finishExport();
                        synchronized (this.exporter.stateLock) {
                            this.exporter.state = 2;
                        }
                        this.exporter.fail(1004, "绘制异常", e);
                        return;
                    }

                    // presentationTimeUs is absolute; the loop ends when state leaves 1, when a
                    // claim is abandoned, or after the last frame.
                    for (presentationTimeUs = startTime; this.exporter.state == 1; presentationTimeUs += deltaTime) {

                        ExportFrame exportFrame;
                        /* wait For frame */
                        this.exporter.lock.lock();
                        try {
                            // Next slot wraps modulo frameCount; while it equals readIndex the
                            // ring is full, and the producer waits on notFull in 100 ms steps so a
                            // state change is noticed.
                            int tmp = (this.exporter.writeIndex + 1) % this.exporter.frameCount;
                            while (this.exporter.state == 1 && tmp == this.exporter.readIndex) {
                                try {
                                    this.exporter.notFull.await(100, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    Log.e(TAG, "runExport: ", e);
                                    break;
                                }
                            }
                            if (this.exporter.state != 1) {
                                break;
                            }
                            // The slot is published to notEmpty waiters here, before it is drawn;
                            // readiness of its contents is signalled separately by complete()
                            // below.
                            this.exporter.writeIndex = tmp;
                            exportFrame = this.exporter.frames.get(tmp);
                            this.exporter.notEmpty.signalAll();
                        } finally {
                            this.exporter.lock.unlock();
                        }
                        // Example: start 0, duration 100,000 µs, step 33,333: the frame at 99,999
                        // gives 99,999+33,333 ≥ 100,000 and is last, so four frames are produced.
                        boolean isLast = presentationTimeUs - config.startUs + deltaTime >= endTime;
                        /* frame buffer */
                        Texture2D windowSurface = exportFrame.surface;
                        // The slot texture is reused across frames and only reallocated when
                        // uninitialised or sized differently from the export.
                        if (!windowSurface.isInitialized()
                                || windowSurface.size.width != width
                                || windowSurface.size.height != height) {
                            if (windowSurface.isInitialized()) {
                                windowSurface.release();
                            }
                            if (!exportFrame.surface.allocate(width, height)) {
                                throw new RuntimeException("???");
                            }
                        }
                        // Stored time is relative to startUs, while the encoder below receives the
                        // absolute time.
                        exportFrame.timeUs = presentationTimeUs - config.startUs;
                        exportFrame.isLast = isLast;
                        /* draw */
                        try {
                            System.currentTimeMillis();
                            this.exporter.renderer.attach(exportFrame.surface);
                            this.exporter.renderer.bind();
                            try {
                                // The slot texture is cleared to transparent black before the
                                // encoder draws through the renderer.
                                GLES20.glClearColor(0, 0, 0, 0);
                                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                            } finally {
                                this.exporter.renderer.unbind();
                            }

                            // Both checks throw into the catch below, failing with 1004, if
                            // readIndex has reached the slot being written.
                            if (this.exporter.readIndex == this.exporter.writeIndex) {
                                throw new RuntimeException(this.exporter.readIndex + " " + this.exporter.writeIndex);
                            }

                            this.exporter.encoder.process(this.exporter.renderer, presentationTimeUs);

                            DebugLog.log("GLVideoExporter after renderer ");

                            if (this.exporter.readIndex == this.exporter.writeIndex) {
                                throw new RuntimeException(this.exporter.readIndex + " " + this.exporter.writeIndex);
                            }
                            // glFinish blocks until all GL work is done, so the texture is fully
                            // written before complete() marks it ready for another thread.
                            GLES20.glFinish();

                            DebugLog.log("GLVideoExporter 1111111");

                            /* markReady */
                            exportFrame.complete();

                            DebugLog.log("GLVideoExporter 2222222");

                            if (isLast) {
                                this.exporter.lock.lock();
                                try {
                                    // After the last frame writeIndex becomes Integer.MAX_VALUE,
                                    // which no slot index can equal, and notEmpty waiters are
                                    // woken to see it.
                                    this.exporter.writeIndex = Integer.MAX_VALUE;
                                    this.exporter.notEmpty.signalAll();
                                } finally {
                                    this.exporter.lock.unlock();
                                }
                            }

                            {
                                boolean currentContext = true;
                                GlCore core = this.exporter.core;
                                EGLSurface surface = this.exporter.surface;
                                // The EGL context and draw surface must still be this exporter's
                                // after the encoder ran; otherwise the frame fails with 1004.
                                if (!core.eglContext.equals(EGL14.eglGetCurrentContext())) {
                                    currentContext = false;
                                } else if (!surface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW))) {
                                    currentContext = false;
                                }
                                if (!currentContext) {
                                    throw new RuntimeException("renderer change gl context.");
                                }
                            }
                        } catch (Throwable e) {
                            Log.e(TAG, "runExport: ", e);
                            // State becomes 2 before release and finishExport; code 1004 here and
                            // 1006 in the outer catch separate draw failures from the rest.
                            synchronized (this.exporter.stateLock) {
                                this.exporter.state = 2;
                            }
                            try {
                                this.exporter.encoder.release();
                            } catch (Throwable e1) {
                                Log.e(TAG, "runExport: ", e1);
                                ThreadUtil.runOnMain(new ErrorReportTask(e1, 1));
                            }
                            this.exporter.finishExport();
                            this.exporter.fail(1004, "绘制异常", e);
                            return;
                        }
                        DebugLog.log("GLVideoExporter 3333333");
                        if (isLast) {
                            break;
                        }
                    }
                    DebugLog.log("GLVideoExporter 54444444");
                    try {
                        // Normal completion: the encoder is released and finishExport runs; a
                        // release failure is only reported, as report 2.
                        this.exporter.encoder.release();
                    } catch (Throwable e) {
                        Log.e(TAG, "runExport: ", e);
                        ThreadUtil.runOnMain(new ErrorReportTask(e, 2));
                    }
                    this.exporter.finishExport();
                } catch (Throwable e) {
                    Log.e(TAG, "runExport: ", e);
                    synchronized (this.exporter.stateLock) {
                        this.exporter.state = 2;
                    }
                    try {
                        this.exporter.encoder.release();
                    } catch (Throwable e1) {
                        Log.e(TAG, "runExport: ", e1);
                        ThreadUtil.runOnMain(new ErrorReportTask(e1, 3));
                    }
                    this.exporter.finishExport();
                    this.exporter.fail(1006, "未知异常", e);
                } finally {
                    // Runs on every exit, including the early returns, so threads waiting on
                    // finishLock wake with finished set.
                    synchronized (this.exporter.finishLock) {
                        this.exporter.finished = true;
                        this.exporter.finishLock.notifyAll();
                    }
                }

                break;
            }
        }
    }
}
