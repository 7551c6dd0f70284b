/*
 * Decodes one audio or video track of a MediaMetadata source by feeding MediaExtractor samples
 * into a MediaCodec. The constructor opens the file or asset, selects the first track of the
 * wanted kind and, for video, waits for KeyFrameTimesManager to cache or reject the source's
 * key-frame times. surface must be set before startDecoder; decodeNext then yields at most one
 * frame per call, and decodeNext and seekTo keep currentUs and the key-frame interval in step.
 */
package app.asset;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import app.export.NamedThreadFactory;

import com.prilaren.camcorder.camerakit.videocapture.FrameAvailableDispatcher;
import com.prilaren.utils.AppUtils;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.util.DebugLog;
import logstore.TypedHolder;
import media.MediaCategory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaDecoder {

    public final String tag;
    public final MediaMetadata metadata;
    public MediaExtractor extractor;
    public final int trackIndex;
    public final MediaFormat format;
    public final long durationUs;
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * True once the codec emits its end-of-stream buffer; decodeNext clears it on each real frame
     * and seekTo clears it too.
     */
    public boolean outputEos;

    public volatile boolean released;
    public MediaCodec codec;
    public TypedHolder renderer;
    /**
     * 绑定给MediaCodec的输出surface，接收解码后的帧.
     */
    public Surface surface;
    public SurfaceTexture surfaceTexture;

    /**
     * Set on the first decoded frame; seekTo flushes the codec only after that.
     */
    public volatile boolean hasOutput = false;

    public final FrameAvailableDispatcher frameLock = new FrameAvailableDispatcher(this, 3);

    /**
     * Must stay sorted ascending, because decodeNext locates frames in it with
     * Collections.binarySearch.
     */
    public final ArrayList<Long> keyFrameTimes = new ArrayList<>();
    /**
     * Bounds of the key-frame interval around currentUs, treated as half-open: decodeNext
     * relocates when currentUs < keyStartUs or currentUs >= keyEndUs.
     */
    public long keyStartUs, keyEndUs;

    /**
     * prevUs starts at -1 but takes the old currentUs on each frame, so decodeNext logs the gap
     * between consecutive output times.
     */
    public long currentUs, prevUs = -1;


    /**
     * @param metadata     媒体源
     */
    @SuppressWarnings("unchecked")
    public MediaDecoder(MediaMetadata metadata) {
        // Any failure below, checked or not, releases the extractor and is rethrown unchanged
        // through sneakyThrow.
        try {
            this.metadata = metadata;
            tag = metadata.mediaType == MediaCategory.VIDEO ? "V: " : "A: ";
            extractor = new MediaExtractor();

            // 设置 extractor 的数据源：1 为 asset 文件，0 为文件路径.
            if (metadata.fileFrom == 1) {
                // A null descriptor from openAssetFd, returned when the asset cannot be opened,
                // fails here with a NullPointerException that the outer catch rethrows.
                AssetFileDescriptor afd = AssetFileOpener.instance.openAssetFd(metadata.filePath);
                try {
                    extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else if (metadata.fileFrom == 0) {
                extractor.setDataSource(metadata.filePath);
            } else {
                throw new RuntimeException("unsupported.");
            }

            // 查找一个匹配 audio or video 媒体轨道.
            String prefixName = metadata.mediaType == MediaCategory.AUDIO ? "audio" : "video";
            int trackCount = extractor.getTrackCount();
            int selectedTrack = -1;
            // Takes the first matching track only; every non-AUDIO type searches for a video
            // prefix.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith(prefixName)) {
                    selectedTrack = i;
                    break;
                }
            }
            this.trackIndex = selectedTrack;
            if (trackIndex < 0) {
                throw new Exception("No track found for " + (metadata.mediaType == MediaCategory.AUDIO ? "audio" : "video"));
            }
            // 切换到音频或视频信道.
            extractor.selectTrack(trackIndex);

            // 保持当前的媒体格式，内含信息用于媒体编/解码器的选择创建.
            this.format = extractor.getTrackFormat(trackIndex);
            if (metadata.mediaType == MediaCategory.VIDEO) {
                if (keyFrameTimes.isEmpty()) {
                    // 从 KeyFrameTimesManager 取关键帧时间，尚未就绪时加入队列并等待结果.
                    KeyFrameTimesManager manager = KeyFrameTimesManager.instance;
                    ArrayList<Long> times;
                    // An empty path or an already failed source yields no key frames; a cached
                    // list is read directly and copied by addAll below.
                    if (TextUtils.isEmpty(metadata.filePath)) {
                        times = new ArrayList<>();
                    } else if (manager.failed.contains(metadata)) {
                        times = new ArrayList<>();
                    } else if (manager.cachedTimes.keySet().contains(metadata)) {
                        times = manager.cachedTimes.get(metadata);
                    } else {
                        // A source not yet queued, loading, failed or cached is queued; the
                        // manager's thread is started first if it is not running.
                        if (!manager.pending.contains(metadata) && !manager.loading.contains(metadata)
                                && !manager.failed.contains(metadata) && !manager.cachedTimes.keySet().contains(metadata)
                                && !TextUtils.isEmpty(metadata.filePath) && !manager.cachedTimes.keySet().contains(metadata)) {
                            if (!manager.running) {
                                ExecutorService keyFrameExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(6));
                                keyFrameExecutor.execute(manager);
                                keyFrameExecutor.shutdown();
                            }
                            manager.pending.add(metadata);
                        }
                        // Waits in 300 ms slices, with no overall limit, until the manager marks
                        // this source failed or cached; interrupts are printed and ignored.
                        synchronized (manager.lock) {
                            while (!manager.failed.contains(metadata) && !manager.cachedTimes.keySet().contains(metadata)) {
                                try {
                                    manager.lock.wait(300L, 0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!manager.failed.contains(metadata) && manager.cachedTimes.keySet().contains(metadata)) {
                                times = (ArrayList<Long>) manager.cachedTimes.get(metadata).clone();
                            } else {
                                times = new ArrayList<>();
                            }
                        }
                    }
                    keyFrameTimes.addAll(times);
                    // With fewer than two key frame times, decodeNext settles the interval. The
                    // first two times form the initial interval.
                    if (!keyFrameTimes.isEmpty()) {
                        keyStartUs = keyFrameTimes.get(0);
                        // With one time, start equals end, so the first output frame relocates the
                        // interval; [0, 2000000, 4000000] starts as 0 to 2000000.
                        keyEndUs = keyFrameTimes.get(Math.min(1, keyFrameTimes.size() - 1));
                    }
                }
            }
            // 解码后的buffer信息
            this.bufferInfo = new MediaCodec.BufferInfo();

            // 该解码器尚未被释放.
            this.released = false;

            // 时长优先取自轨道格式.
            if (this.format.containsKey(MediaFormat.KEY_DURATION)) {
                this.durationUs = this.format.getLong(MediaFormat.KEY_DURATION);
            } else {
                this.durationUs = metadata.durationS;
            }
        } catch (Throwable t) {
            if (extractor != null) extractor.release();
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true once one frame leaves the codec; false with no codec, at end of stream, or
     * after 100 rounds without output. Each round waits up to 1 ms for input and 3 ms for output,
     * about 400 ms in all.
     */
    public boolean decodeNext() {
        if (codec == null) return false;
        for (int tryTimes = 0; tryTimes < 100; tryTimes++) {
            // 数次查询可用的输入队列缓冲区.
            int inputIndex = codec.dequeueInputBuffer(1000);
            if (inputIndex > -1) {
                ByteBuffer inputBuffer = codec.getInputBuffers()[inputIndex];
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                // A negative size means the extractor is exhausted, so an empty buffer carries the
                // end-of-stream flag.
                if (sampleSize < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    DebugLog.log(tag + "Dec: input: EOS", "content");
                } else {
                    int sampleTrackIndex = extractor.getSampleTrackIndex();
                    if (sampleTrackIndex != trackIndex) {
                        DebugLog.log(tag + "WEIRD: got sample from track " + sampleTrackIndex + ", expected " + trackIndex, "content");
                    }
                    long presentationTimeUs = extractor.getSampleTime();
                    codec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0);
                    boolean sampleOk = extractor.advance();
                    DebugLog.log(tag + "Dec: input: " + presentationTimeUs + " advance:" + sampleOk, "content");
                }
            } else {
                DebugLog.log(tag + "无可用 input buffer" + " inputIndex->" + inputIndex, "content");
            }
            // 查询输出队列.
            while (true) {
                int timeoutUs = 3000;
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                // No output yet ends this round and starts the next one with another input
                // attempt.
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // 返回无可用的输出
                    DebugLog.log(tag + "Dec: no output available" + " tryTimes->" + tryTimes, "content");
                    break;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    DebugLog.log(tag + "Dec: output buffers changed", "content");
                    continue;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // format改变
                    DebugLog.log(tag + "Dec: output format changed", "content");
                    continue;
                } else if (outputIndex < 0) {
                    // 无效
                    throw new RuntimeException("unexpected result from dequeueOutputBuffer: " + outputIndex);
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // 完成所有数据的取出
                    DebugLog.log(tag + "Dec: output: EOS", "content");
                    // At end of stream currentUs is pinned to durationUs and the buffer is
                    // released without rendering.
                    currentUs = durationUs;
                    outputEos = true;
                    codec.releaseOutputBuffer(outputIndex, false);
                    return false;
                }
                hasOutput = true;

                prevUs = currentUs;
                currentUs = bufferInfo.presentationTimeUs;
                outputEos = false;

                // 当前帧越出关键帧区间时，重新定位所在的关键帧区间.
                if (!keyFrameTimes.isEmpty() && (currentUs < keyStartUs || currentUs >= keyEndUs)) {
                    ArrayList<Long> keyTimes = keyFrameTimes;
                    int keyFrameSize = keyTimes.size();
                    // Past the duration the interval runs from the second-to-last key time (or the
                    // only one) to durationUs; with [0, 2000000, 4000000] that starts at 2000000.
                    if (currentUs >= durationUs) {
                        keyStartUs = keyTimes.get(Math.max(keyFrameSize - 2, 0));
                        keyEndUs = durationUs;
                    } else {
                        int index = Collections.binarySearch(keyTimes, currentUs);
                        // A miss gives -(insertion point) - 1, which these steps turn into
                        // insertion point - 1, the last key time below currentUs: 2500000 in [0,
                        // 2000000, 4000000] gives -3, then 1.
                        if (index < 0) {
                            index += 1;
                            index = -index - 1;
                        }
                        // Index -1 means currentUs precedes the first key time, so the interval
                        // runs from 0 to it.
                        if (index < 0) {
                            keyStartUs = 0;
                            keyEndUs = keyTimes.get(0);
                        } else if (index == keyTimes.size() - 1) {
                            // At the last key time, e.g. 4500000 in that list giving index 2, the
                            // interval closes at durationUs.
                            keyStartUs = keyTimes.get(index);
                            keyEndUs = durationUs;
                        } else {
                            keyStartUs = keyTimes.get(index);
                            keyEndUs = keyTimes.get(index + 1);
                        }
                        Log.e("BaseDecoder", "setKeyFrameState: left = " + index + " right = " + (index + 1));
                        DebugLog.log("I-Frame: " + keyStartUs + "  Next I-Frame: " + keyEndUs, "content");
                    }
                }

                DebugLog.log(tag + "Dec: output: " + currentUs + " " + (currentUs - prevUs), "content");
                // Without a renderer the buffer is released with render false, so the frame is
                // dropped rather than drawn to the surface.
                boolean doRender = false;
                // waitingForFrame is set under the filter's frame lock before the buffer is released
                // to the surface.
                if (renderer != null) {
                    // 有渲染目标时，渲染该帧.
                    ByteBuffer image = codec.getOutputBuffers()[outputIndex];
                    BaseFilter operator = (BaseFilter) renderer.secondary;
                    synchronized (operator.frameLock) {
                        operator.waitingForFrame = true;
                    }
                    DebugLog.log(tag + "Dec: render->" + true, "content");
                    doRender = true;
                }
                codec.releaseOutputBuffer(outputIndex, doRender);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing until startDecoder has created the codec. Targets past durationUs are clamped
     * to it; smaller values, including negative ones, are passed through.
     */
    public void seekTo(long seekSUs) {
        if (codec == null || extractor == null) {
            return;
        }
        long seekTo = seekSUs > durationUs ? durationUs : seekSUs;
        // The extractor lands on the sync sample at or before the target, so decoding restarts
        // from a key frame.
        extractor.seekTo(seekTo, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        try {
            // Flushing drops any frames still in the codec; it is skipped before the first output
            // and its errors are only logged.
            if (hasOutput) codec.flush();
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
        }
        try {
            // currentUs becomes the sync sample's time: with sync samples at 0 and 2000000, a seek
            // to 2500000 gives 2000000; on an exception the clamped target is used.
            currentUs = extractor.getSampleTime();
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
            currentUs = seekTo;
        }
        outputEos = false;
        AppUtils.writeTextFile("BaseDecoder", tag + "Dec: seekTo: " + seekTo);
    }

    /**
     * Must run after surface is assigned, because configure binds the codec to whatever surface
     * holds then; null leaves output in codec buffers.
     */
    public void startDecoder() {
        try {
            MediaFormat format = this.format;
            String mimeType = format.getString(MediaFormat.KEY_MIME);
            MediaCodec codec = MediaCodec.createDecoderByType(mimeType);
            this.codec = codec;

            // 从 100x100 起逐步增大宽高尝试配置解码器，直到成功或宽度达到 2000.
            int startWidth = 100;
            int startHeight = 100;
            boolean success = false;
            Exception lastException = null;
            // Tries 100x100, 101x101 and so on up to 1999x1999, writing each size into the shared
            // format, which keeps the first size that configures and starts.
            for (int i = startWidth; i < 2000; i++) {
                format.setInteger(MediaFormat.KEY_WIDTH, startWidth);
                format.setInteger(MediaFormat.KEY_HEIGHT, startHeight);
                try {
                    codec.configure(format, surface, null, 0);
                    codec.start();
                    success = true;
                    Log.e("decoder init", "decoder W:" + startWidth);
                    break;
                } catch (Exception e) {
                    lastException = e;
                }
                startWidth++;
                startHeight++;
            }
            if (!success) throw lastException;

            // 已完成初始化，现就绪.
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String toString() {
        return "BaseDecoder{" + "decoder=" + codec + ", outputEOS=" + outputEos + ", released=" + released + '}';
    }

    // 不声明受检异常地原样抛出.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call and the cast is erased, so the original
        // throwable leaves unchanged; throw sneakyThrow(t) tells the compiler the branch ends.
        throw (T) thrown;
    }

}
