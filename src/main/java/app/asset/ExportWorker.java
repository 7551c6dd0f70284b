/*
 * Runs one of the exporter's jobs, chosen by mode: 0 encodes the audio source to AAC, 1 encodes
 * the ring's rendered frames to AVC, and any other value finishes the export. The two encoding
 * jobs hand their output to the exporter's shared muxer through addTrack and writeSample, and
 * writeSample holds samples until every expected track has been added. The video job takes frames
 * from the exporter's ring under its lock, then frees each slot and signals the render thread.
 * Both encoding loops end on end of stream or once state leaves 1, and their errors go to
 * exporter.fail. The finishing job waits for the other tasks, closes the muxer, settles the status
 * and reports it on the main thread.
 */
package app.asset;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import app.gl.core.GlCore;
import app.gl.filter2.BackgroundFilter;

import com.prilaren.utils.ThreadUtil;
import com.prilaren.vavcomposition.audio.AudioFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The exporter's other threads. Mode 0 encodes the audio source as AAC, mode 1 encodes the
 * rendered frames as video, mode 2 waits for the others, closes the file and reports the result.
 */
public final class ExportWorker implements Runnable {
    private static final String TAG = "GLVideoExporter";
    private static final long TIMEOUT_US = 10000L;

    public final GlVideoExporter exporter;
    public final int mode;

    public ExportWorker(GlVideoExporter exporter, int mode) {
        this.exporter = exporter;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                encodeAudio();
                break;
            case 1:
                encodeVideo();
                break;
            default:
                finish();
                break;
        }
    }

    private void encodeAudio() {
        GlVideoExporter exporter = this.exporter;
        ExportConfig config = exporter.config;
        AudioSource source = exporter.audioSource;
        AudioFormat format = null;
        if (config.hasAudio && source != null) {
            try {
                format = source.init();
            } catch (Throwable e) {
                Log.e(TAG, "audio init: ", e);
            }
        }
        // This is called even when there is no audio, because the muxer starts only after
        // audioDecided is set; skipping it would leave video samples waiting forever.
        exporter.decideAudio(format != null);
        if (format == null) {
            if (source != null) {
                source.release();
            }
            return;
        }
        MediaCodec codec = null;
        try {
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    format.sampleRate, format.getChannelCount());
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.audioBitRate);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64 * 1024);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            ByteBuffer pcm = ByteBuffer.allocateDirect(64 * 1024);
            int[] nbRead = new int[1];
            long timeUs = config.startUs;
            long endUs = config.startUs + config.durationUs;
            int track = -1;
            boolean inputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // A cancel or a failure sets state to 2, which ends this loop at the next pass.
            while (exporter.state == 1) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        nbRead[0] = 0;
                        if (timeUs < endUs) {
                            pcm.clear();
                            source.read(pcm, nbRead, timeUs);
                        }
                        // nbRead stays 0 once timeUs reaches endUs or when the source gives
                        // nothing, so either case queues end of stream stamped relative to
                        // startUs.
                        if (nbRead[0] <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, timeUs - config.startUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The copy is clamped to the codec's input capacity, and the pcm limit
                            // is cut to that size so put copies no more than fits.
                            int size = Math.min(nbRead[0], input.capacity());
                            pcm.flip();
                            pcm.limit(size);
                            input.clear();
                            input.put(pcm);
                            codec.queueInputBuffer(inIndex, 0, size, timeUs - config.startUs, 0);
                            // Advances by whole sample frames; e.g. 4096 bytes at frame size 4 and
                            // 44100 Hz is 1024 frames, 1024 * 1000000 / 44100 = 23219 µs after
                            // integer division.
                            timeUs += size / format.getFrameSize() * 1000000L / format.sampleRate;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = exporter.addTrack(codec.getOutputFormat(), false);
                } else if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    // Codec-config buffers are not written because the muxer gets that data from
                    // the format passed to addTrack. Samples are written only once a track index
                    // exists.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        exporter.writeSample(track, output, info);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "encodeAudio: ", e);
            exporter.fail(1004, "音频编码异常", e);
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            // The source is released on every path past the early return, whether encoding ended,
            // failed or was cancelled.
            source.release();
        }
    }

    private void encodeVideo() {
        GlVideoExporter exporter = this.exporter;
        ExportConfig config = exporter.config;
        MediaCodec codec = null;
        Surface inputSurface = null;
        GlCore encodeCore = null;
        EGLSurface window = null;
        BackgroundFilter drawer = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, config.width, config.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
            // The frame rate is rounded and floored at 1; e.g. 29.97 gives 30 and 0.4 gives 1.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, Math.round(config.frameRate)));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.frameInterval);
            codec = exporter.createCodec();
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec needs the input surface to be created after configure and before start.
            inputSurface = codec.createInputSurface();
            codec.start();

            // The new context shares the render context, so the ring textures drawn on the render
            // thread can be sampled here.
            encodeCore = new GlCore(exporter.core.eglContext);
            window = encodeCore.createWindowSurface(inputSurface);
            encodeCore.makeCurrent(window);
            drawer = new BackgroundFilter();
            if (!drawer.init()) {
                throw new RuntimeException("encode program failed");
            }
            drawer.setSize(config.width, config.height);

            // The render thread waits for this before drawing its first frame.
            exporter.started = true;

            // The track is held in an array so drain can store the index it gets on a format
            // change.
            int[] track = {-1};
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                ExportFrame frame = null;
                exporter.lock.lock();
                try {
                    while (true) {
                        // readIndex points at the last slot consumed, so the next slot is one past
                        // it; e.g. with frameCount 3 and readIndex 2 the candidate is slot 0.
                        ExportFrame candidate = exporter.frames.get((exporter.readIndex + 1) % exporter.frameCount);
                        if (candidate.ready) {
                            frame = candidate;
                            break;
                        }
                        // Stops waiting when the render side has drained or the export is
                        // stopping. The timed await lets the loop re-check these flags even
                        // without a signal.
                        if (exporter.drained || exporter.state != 1) {
                            break;
                        }
                        exporter.notEmpty.await(100, TimeUnit.MILLISECONDS);
                    }
                } finally {
                    exporter.lock.unlock();
                }
                if (frame == null) {
                    break;
                }
                GLES20.glViewport(0, 0, config.width, config.height);
                drawer.prepare();
                drawer.setInputTexture(frame.surface);
                drawer.draw();
                GLES20.glUseProgram(0);
                // EGL presentation time is in nanoseconds, so a frame at 33333 µs is stamped
                // 33333000.
                encodeCore.setPresentationTime(window, frame.timeUs * 1000L);
                encodeCore.swapBuffers(window);
                // Drains without blocking after each frame so the encoder's output does not back
                // up.
                drain(codec, info, track, false);

                // Copied into finals for the runnable posted to the main thread.
                final long timeUs = frame.timeUs;
                final ExportListener listener = exporter.listener;
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(timeUs, config.durationUs);
                    }
                });

                // isLast is read before the slot is freed, since the render thread may reuse the
                // slot once notFull is signalled.
                boolean last = frame.isLast;
                exporter.lock.lock();
                try {
                    // The slot is cleared and readIndex advanced under the lock, so the render
                    // thread sees both changes together when it wakes.
                    frame.ready = false;
                    exporter.readIndex = (exporter.readIndex + 1) % exporter.frameCount;
                    exporter.notFull.signalAll();
                } finally {
                    exporter.lock.unlock();
                }
                if (last) {
                    break;
                }
            }
            // End of stream is signalled, and drained to the end, while still exporting or when
            // stopping without an error or a cancel.
            if (exporter.state == 1 || (!exporter.hasError && !exporter.aborted)) {
                codec.signalEndOfInputStream();
                drain(codec, info, track, true);
            }
        } catch (Throwable e) {
            Log.e(TAG, "encodeVideo: ", e);
            exporter.fail(1004, "视频编码异常", e);
        } finally {
            // Release order: the drawer is freed before its context, and the context is unbound
            // before the window surface is freed. The codec is freed before its input surface.
            if (drawer != null) {
                drawer.release();
            }
            if (encodeCore != null) {
                if (window != null) {
                    encodeCore.makeNothingCurrent();
                    encodeCore.releaseSurface(window);
                }
                encodeCore.release();
            }
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            if (inputSurface != null) {
                inputSurface.release();
            }
        }
    }

    /** Moves the encoder's output to the muxer; at the end, until end of stream. */
    private void drain(MediaCodec codec, MediaCodec.BufferInfo info, int[] track, boolean endOfStream) {
        while (true) {
            // Waits up to TIMEOUT_US per poll only when draining to the end; otherwise it returns
            // at once when no output is ready.
            int outIndex = codec.dequeueOutputBuffer(info, endOfStream ? TIMEOUT_US : 0L);
            if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // While draining to the end, the loop keeps polling until the end-of-stream buffer
                // arrives, or state becomes 2.
                if (!endOfStream || exporter.state == 2) {
                    return;
                }
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track[0] = exporter.addTrack(codec.getOutputFormat(), true);
            } else if (outIndex >= 0) {
                ByteBuffer output = codec.getOutputBuffer(outIndex);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track[0] >= 0) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    exporter.writeSample(track[0], output, info);
                }
                codec.releaseOutputBuffer(outIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void finish() {
        GlVideoExporter exporter = this.exporter;
        // The tasks are awaited in this order; an exception from any of them is recorded by fail,
        // which keeps only the first status.
        Future<?>[] tasks = {exporter.frameTask, exporter.workTask, exporter.encodeTask};
        for (Future<?> task : tasks) {
            if (task == null) {
                continue;
            }
            try {
                task.get();
            } catch (Exception e) {
                Log.e(TAG, "finish: ", e);
                exporter.fail(1006, "未知异常", e);
            }
        }
        synchronized (exporter.muxerLock) {
            try {
                // The muxer is stopped only if it started; a failing stop becomes a 1006 status
                // unless another status came first.
                if (exporter.muxerStarted) {
                    exporter.muxer.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "finish: ", e);
                exporter.fail(1006, "未知异常", e);
            }
            if (exporter.muxer != null) {
                exporter.muxer.release();
                exporter.muxer = null;
            }
        }
        final ExportConfig config = exporter.config;
        final ExportStatus status;
        // A recorded failure wins over a cancel, and a cancel wins over success. Setting state to
        // 0 under stateLock lets export start again.
        synchronized (exporter.stateLock) {
            if (exporter.endStatus != null) {
                status = exporter.endStatus;
            } else if (exporter.aborted) {
                status = new ExportStatus(1001, "手动取消", null);
            } else {
                status = new ExportStatus(1000, "渲染成功", null);
            }
            exporter.state = 0;
        }
        final Uri output;
        // Only a success reports the file's Uri; any other end deletes the partly written
        // destination file and reports a null Uri.
        if (status.code == 1000) {
            output = Uri.fromFile(new File(config.destPath));
        } else {
            output = null;
            new File(config.destPath).delete();
        }
        final ExportListener listener = exporter.listener;
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onResult(config, status, output);
            }
        });
    }
}
