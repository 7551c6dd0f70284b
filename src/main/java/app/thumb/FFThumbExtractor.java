/*
 * Produces thumbnails through a SimpleFFThumbDecoder opened on a source file, decoding into
 * RGB_565 bitmaps. init must run once before extraction, and release frees the decoder.
 * extractKeyFrames walks key frames, aiming each next lookup at the following multiple of g
 * counted from s. extractFrames samples every gap and pairs each sample with the frame the decoder
 * reached for it. Both fill an empty caller-supplied list and report index ranges of it to the
 * callback, tracking the last reported index in flushIdx.
 */
package app.thumb;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.DebugAssert;
import com.prilaren.vavcomposition.thumb.extractor.simpleDecoder.SimpleFFThumbDecoder;

import java.util.LinkedList;

import app.callback2.ExtractCallback;
import app.callback2.KeyFrameCallback;

public final class FFThumbExtractor implements ThumbExtractor {
    public final String tag;
    public final SimpleFFThumbDecoder decoder;
    public final Bitmap.Config config;

    public FFThumbExtractor(String srcFile) {
        this.tag = FFThumbExtractor.class.getSimpleName();
        this.decoder = new SimpleFFThumbDecoder(srcFile);
        this.config = Bitmap.Config.RGB_565;
    }

    @Override
    public boolean init(int thumbArea) {
        // A nonzero handle means an earlier init succeeded, so a repeated init throws instead of
        // reopening the decoder.
        if (decoder.decoderHandle != 0L) {
            throw new IllegalStateException("has initialized");
        }
        if (thumbArea <= 0) {
            Log.e(tag, "init: thumbArea->" + thumbArea);
            return false;
        }
        System.currentTimeMillis();
        boolean init = decoder.init(thumbArea, config);
        return init;
    }

    @Override
    public long getFrameInterval() {
        return decoder.getAvgKeyFrameGap();
    }

    @Override
    public void extractKeyFrames(LinkedList ret, long s, long e, long g, KeyFrameCallback callback) {
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        if (s > e || g <= 0) {
            throw new IllegalArgumentException("s->" + s + " e->" + e + " g->" + g + " no->1");
        }
        System.currentTimeMillis();

        // rt is the key-frame time returned by the seek. Every KeyItem carries such a returned
        // time, never s itself.
        long rt = decoder.seekTo(2, s);

        // flushIdx is the index of the last item already reported to the callback; -1 means
        // nothing has been reported yet.
        int flushIdx = -1;
        long t = s;
        while (callback == null || !callback.isCancelled()) {
            if (rt >= e) {
                // No key frame fell before e, so flushKeyFrames decodes one frame at s and hands
                // it to onSingleFrame.
                if (ret.isEmpty()) {
                    flushIdx = flushKeyFrames(ret, flushIdx, callback, s);
                }
                break;
            }
            //回调要求跳过时不读帧
            if (callback != null && callback.shouldSkip(rt)) {
                ret.add(new KeyItem(null, rt, 0f));
            } else {
                decoder.seekTo(0, rt);
                ret.add(new KeyItem(decoder.getCurrentFrame(), rt, (float) decoder.metadata.frameRate));
            }

            if (rt >= decoder.getLastKeyFrameTime()) {
                flushIdx = flushKeyFrames(ret, flushIdx, callback, s);
                break;
            }

            //想要下一个关键帧时间在以gap为分割的t点
            t = (long) (t + Math.ceil((rt - t) * 1.0 / g) * g);
            if (t == rt) {
                //在t点为关键帧则寻找下个关键帧
                t += g;
            }
            long lastRT = rt;
            //取到下个关键帧的时间
            rt = decoder.getNextKeyFrameTime(t);

            // The condition supplier evaluates rt > lastRT, and the mode-0 supplier gives both
            // times as the message text.
            DebugAssert.check(new ConditionSupplier(lastRT, rt, 0),
                    new ConditionSupplier(rt, lastRT, 1));

            if (callback != null) {
                if (rt >= e) {
                    //如果下个关键帧已经超出e，则不需要判断个数依旧完成刷新了
                    flushIdx = flushKeyFrames(ret, flushIdx, callback, s);
                } else {
                    // Counts the items added since the last report: on the first pass flushIdx is
                    // -1 and ret holds one item, giving 1. Any int modulo 1 is 0, so each item is
                    // reported as soon as it is added.
                    int gapCount = ret.size() - 1 - flushIdx;
                    if (gapCount % 1 == 0) {
                        flushIdx++;
                        callback.onExtracted(ret, false, flushIdx, gapCount);
                        flushIdx = ret.size() - 1;
                    }
                }
            }
        }
    }

    @Override
    public void extractFrames(LinkedList ret, long startTime, long endTime, long gap, ExtractCallback callback) {
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        if (startTime > endTime || gap <= 0) {
            throw new IllegalArgumentException("s->" + startTime + " e->" + endTime + " g->" + gap + " no->1");
        }

        System.currentTimeMillis();
        System.currentTimeMillis();

        // nft is the time the decoder landed on for startTime. Every sample time up to nft is
        // paired with the frame held there.
        long nft = decoder.seekTo(5, startTime);

        int flushIdx = -1;
        while (callback == null || !callback.isCancelled()) {
            if (startTime >= endTime) {
                break;
            }
            // At the end of the stream all remaining samples reuse the current frame and are
            // reported in a single call.
            if (decoder.isReachEnd()) {
                //先完成缓存
                Bitmap bmp = null;
                for (; startTime < endTime; startTime += gap) {
                    if (callback != null && callback.shouldSkip(startTime, nft)) {
                        ret.add(new AccurateItem(null, nft, startTime, 0));
                    } else {
                        if (bmp == null) {
                            bmp = decoder.getCurrentFrame();
                        }
                        ret.add(new AccurateItem(bmp, nft, startTime, (float) decoder.metadata.frameRate));
                    }
                }
                if (callback != null) {
                    flushIdx++;
                    callback.onExtracted(flushIdx, ret.size() - flushIdx, ret);
                }
                break;
            }
            // One bitmap is decoded per decoder position and is shared by every non-skipped item
            // up to nft, so several items may hold the same Bitmap.
            Bitmap bmp = null;
            while (true) {
                // Example: startTime=0, gap=100 and nft=250 add samples 0, 100 and 200, then the
                // loop stops at 300 because 300 lies past nft.
                if ((callback != null && callback.isCancelled()) || startTime >= endTime || startTime > nft) {
                    break;
                }
                if (callback != null && callback.shouldSkip(startTime, nft)) {
                    ret.add(new AccurateItem(null, nft, startTime, 0));
                } else {
                    if (bmp == null) {
                        bmp = decoder.getCurrentFrame();
                    }
                    ret.add(new AccurateItem(bmp, nft, startTime, (float) decoder.metadata.frameRate));
                }

                startTime += gap;
                // The modulo-1 test always holds, so each item is reported alone, with a count of
                // 1.
                if (callback != null && (ret.size() % 1 == 0 || startTime >= endTime)) {
                    flushIdx++;
                    callback.onExtracted(flushIdx, ret.size() - flushIdx, ret);
                    flushIdx = ret.size() - 1;
                }
            }

            if (startTime >= endTime) {
                break;
            }

            //下个start超过了nft
            //取下个关键帧时间
            System.currentTimeMillis();
            long lastNFT = nft;
            // Seeks again from the first sample time not yet served. The supplier's condition
            // requires the new nft to be later than the previous one.
            nft = decoder.seekTo(4, startTime);

            DebugAssert.check(null, new ConditionSupplier(nft, lastNFT, 2));
        }
    }

    /**
     * 完成关键帧提取
     */
    public int flushKeyFrames(LinkedList ret, int flushIdx, KeyFrameCallback callback, long s) {
        if (callback == null) {
            return flushIdx;
        }
        //无覆盖部分
        if (ret.size() == 0) {
            SimpleFFThumbDecoder decoder = this.decoder;
            //不用判断返回值
            decoder.seekTo(0, s);
            Bitmap currentFrame = decoder.getCurrentFrame();
            ret.add(new KeyItem(currentFrame, decoder.getCurrentPosition(), (float) decoder.metadata.frameRate));

            callback.onSingleFrame(((KeyItem) ret.get(0)));
            flushIdx = 0;
        } else {
            //刷新剩余关键帧
            int gapCount = ret.size() - 1 - flushIdx;
            flushIdx++;
            callback.onExtracted(ret, true, flushIdx, gapCount);
            flushIdx = ret.size() - 1;
        }
        return flushIdx;
    }

    @Override
    public void release() {
        decoder.release();
    }
}
