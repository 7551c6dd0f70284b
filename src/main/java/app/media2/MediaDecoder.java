/*
 * Drives a MediaCodec decoder fed by a MediaExtractor, releasing one output frame per decodeFrame
 * call and tracking that frame's timestamp. seekTo moves the extractor to the sync frame at or
 * before the target and flushes the codec once it has produced output. Callers then repeat
 * decodeFrame until it returns 3 or 2. extractor, codec, bufferInfo, durationUs and
 * frameToleranceUs are public and set outside this code, and must be ready before decoding;
 * release frees both objects and clears hasOutput.
 */
package app.media2;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MediaDecoder {
    public MediaExtractor extractor;
    public MediaCodec codec;
    public MediaFormat format;
    public int width;
    public MediaCodec.BufferInfo bufferInfo;
    public int height;
    public long durationUs;
    /**
     * A frame at or before the target counts as reached when it is within this many microseconds;
     * a frame after the target always counts.
     */
    public long frameToleranceUs;
    /**
     * Set once a real output buffer arrives; seekTo flushes the codec only when this is set.
     */
    public volatile boolean hasOutput = false;
    /**
     * Holds Long.MIN_VALUE until the first frame is decoded.
     */
    public volatile long currentTimeUs = Long.MIN_VALUE;
    public boolean reachedEnd;

    /**
     * Feeds the decoder and releases one output buffer.
     * Returns 2 at end of stream, 3 when the frame reached the target time, 4 otherwise.
     */
    public final int decodeFrame(long timeUs, boolean skipRender) {
        System.currentTimeMillis();
        int ret = 4;
        boolean run = true;
        // Each pass feeds at most one sample, waiting up to 1 ms for an input buffer and up to 1
        // ms per output poll. The loop stops after one released frame or after 100 passes, and
        // returns 4 if no frame came out.
        for (int count = 0; run && count < 100; count++) {
            int inputIndex = this.codec.dequeueInputBuffer(1000L);
            if (inputIndex > -1) {
                ByteBuffer byteBuffer = this.codec.getInputBuffers()[inputIndex];
                ((Buffer) byteBuffer).clear();
                int size = this.extractor.readSampleData(byteBuffer, 0);
                // A negative size means the extractor has no more samples, so an empty
                // end-of-stream buffer is queued instead and the extractor is not advanced.
                if (size < 0) {
                    this.codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    long sampleTime = this.extractor.getSampleTime();
                    this.codec.queueInputBuffer(inputIndex, 0, size, sampleTime, 0);
                    this.extractor.advance();
                }
            }
            // Keeps polling until a timeout or a real buffer arrives; the two change notices and
            // any other negative code loop again.
            while (true) {
                int outputIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 1000L);
                // The buffers-changed and format-changed notices are skipped.
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    run = true;
                    break;
                } else if (outputIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    if (outputIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (outputIndex >= 0) {
                            this.hasOutput = true;
                            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                this.reachedEnd = true;
                                // At end of stream, the time is set to durationUs rather than the
                                // buffer's own timestamp.
                                this.currentTimeUs = this.durationUs;
                            } else {
                                this.reachedEnd = false;
                                this.currentTimeUs = this.bufferInfo.presentationTimeUs;
                            }
                            boolean render;
                            if (this.reachedEnd) {
                                ret = 2;
                                render = true;
                            } else if (this.currentTimeUs <= timeUs && Math.abs(this.currentTimeUs - timeUs) >= this.frameToleranceUs) {
                                render = false;
                            } else {
                                ret = 3;
                                render = true;
                            }
                            // End-of-stream buffers are never rendered, even when 2 is returned.
                            if (skipRender || this.reachedEnd) {
                                render = false;
                            }
                            this.codec.releaseOutputBuffer(outputIndex, render);
                            run = false;
                            break;
                        }
                    } else {
                        // The color format is read and the value is discarded.
                        this.codec.getOutputFormat().getInteger("color-format");
                    }
                }
            }
        }
        return ret;
    }

    public final void release() {
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (Exception ignored) {
            }

            try {
                this.codec.release();
                this.codec = null;
            } catch (Exception ignored) {
            }

            System.gc();
        }

        MediaExtractor mediaExtractor = this.extractor;
        if (mediaExtractor != null) {
            mediaExtractor.release();
            this.extractor = null;
        }

        this.hasOutput = false;
    }

    /** The time of the last frame the decoder put out. */
    public final long getLastPresentationUs() {
        return this.currentTimeUs;
    }

    /** How far before a seek target decoding starts. */
    public final long getTolerance() {
        // Returns frameToleranceUs, the window decodeFrame uses to accept a frame slightly before
        // the target.
        return this.frameToleranceUs;
    }

    public final void seekTo(long timeUs) {
        MediaExtractor mediaExtractor = this.extractor;
        if (mediaExtractor != null) {
            // From the previous sync frame, reaching the exact time takes further
            // decodeFrame calls.
            mediaExtractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        if (this.codec != null) {
            // Flushing happens only after the codec has produced output.
            if (this.hasOutput) {
                try {
                    this.codec.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing reachedEnd lets decodeFrame report frames normally again after an earlier end
        // of stream.
        this.reachedEnd = false;
    }
}
