/*
 * Wraps a native video decoder that is addressed through a long handle, with the path fixed at
 * construction and a video MediaMetadata built for it. init creates and configures the native
 * decoder. Every other call forwards decoderHandle to a native method. release destroys the
 * decoder, and finalize calls release as a fallback. A handle of 0 means no native decoder exists,
 * so init has to succeed before frames, positions, key-frame times or seeks are requested.
 */
package com.prilaren.vavcomposition.thumb.extractor.simpleDecoder;

import android.graphics.Bitmap;
import android.util.Log;

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import media.MediaCategory;

public class SimpleFFThumbDecoder {

    public final String path;
    public final MediaMetadata metadata;
    /**
     * Zero until init succeeds, and zero again after release or a failed init; init throws while
     * it is non-zero.
     */
    public long decoderHandle = 0L;

    public SimpleFFThumbDecoder(String path) {
        this.path = path;
        metadata = new MediaMetadata(MediaCategory.VIDEO, path, null);
    }

    private native boolean nativeInit(long decoderHandle, int maxDecodeBlockCnt, Bitmap.Config config);

    private native long nativeCreate(String path);

    private native void nativeDestroy(long decoderHandle);

    private native void nativeDecodeCurFrame(long decoderHandle, Bitmap bitmap);

    private native int nativeGetDecodeHeight(long decoderHandle);

    private native int nativeGetDecodeWidth(long decoderHandle);

    private native Bitmap.Config nativeGetDecodeColorConfig(long decoderHandle);

    private native boolean nativeReachEnd(long decoderHandle);

    private native void nativeRelease(long decoderHandle);

    private native long nativeSeekTo(long decoderHandle, long msec, int method);

    private native long nativeCurPosition(long decoderHandle);

    private native boolean nativeIsColorConfigSupported(long decoderHandle, Bitmap.Config config);
    /** get next key frame time from the specific timestamp */
    private native long nativeGetNextKeyFrameTime(long decoderHandle, long ts);
    private native long nativeGetLastKeyFrameTime(long decoderHandle);
    private native long nativeGetAvgKeyFrameGap(long decoderHandle);

    /**
     * get current frame timestamp
     */
    public final long getCurrentPosition() {
        return nativeCurPosition(decoderHandle);
    }

    public final Bitmap getCurrentFrame() {
        System.currentTimeMillis();
        // Each call allocates a new Bitmap sized and configured from the decoder's reported width,
        // height and colour config, then hands it to nativeDecodeCurFrame, so the caller owns the
        // returned bitmap.
        Bitmap bitmap = Bitmap.createBitmap(
                nativeGetDecodeWidth(decoderHandle),
                nativeGetDecodeHeight(decoderHandle),
                nativeGetDecodeColorConfig(decoderHandle));
        nativeDecodeCurFrame(decoderHandle, bitmap);
        return bitmap;
    }

    public final long getAvgKeyFrameGap() {
        return nativeGetAvgKeyFrameGap(decoderHandle);
    }
    public final long getLastKeyFrameTime() {
        return nativeGetLastKeyFrameTime(decoderHandle);
    }
    public final long getNextKeyFrameTime(long ts) {
        return nativeGetNextKeyFrameTime(decoderHandle, ts);
    }

    /**
     * Every failure path after nativeCreate destroys the decoder and puts the handle back at 0, so
     * init can be retried. For example, maxDecodeBlockCnt 0 creates a decoder, destroys it and
     * returns false.
     */
    public final boolean init(int maxDecodeBlockCnt, Bitmap.Config config) {
        if (decoderHandle != 0L) {
            throw new IllegalStateException("has initialized.");
        }
        decoderHandle = nativeCreate(path);
        if (decoderHandle == 0L) {
            return false;
        }
        if (maxDecodeBlockCnt <= 0
                || !nativeIsColorConfigSupported(decoderHandle, config)) {
            nativeDestroy(decoderHandle);
            decoderHandle = 0L;
            return false;
        }
        boolean inited = nativeInit(decoderHandle, maxDecodeBlockCnt, config);
        if (!inited) {
            nativeDestroy(decoderHandle);
            decoderHandle = 0L;
        }
        return inited;
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            super.finalize();
            release();
        } catch (Exception e) {
            Log.e("SimpleFFThumbDecoder", "finalize: ", e );
        }
    }

    public final boolean isReachEnd() {
        return nativeReachEnd(decoderHandle);
    }

    public final void release() {
        // A second release, or finalize after an explicit release, does nothing because the handle
        // was cleared to 0 after nativeRelease and nativeDestroy.
        boolean has = decoderHandle != 0L;
        if (!has) {
            return;
        }
        nativeRelease(decoderHandle);
        nativeDestroy(decoderHandle);
        decoderHandle = 0;
    }

    /**
     * see {@link #nativeSeekTo}
     */
    public final long seekTo(int method, long seekToMS) {
        // The arguments are reordered here: the public method takes the method first, while the
        // native call takes the time in milliseconds first.
        return nativeSeekTo(decoderHandle, seekToMS, method);
    }

}
