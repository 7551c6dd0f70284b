/*
 * Wraps a native video decoder, addressed by a handle created in the constructor, behind the
 * VideoDecoder interface. Times cross the native boundary as seconds in a double and are converted
 * to and from the interface's microsecond longs. A caller sets the data source before prepare,
 * which starts native preparation and then blocks on prepareLatch until other code counts it down.
 * onFrameAvailable forwards the current seek and frame times to the registered listener, and
 * release frees the native side through the same handle.
 */
package com.prilaren.vavcomposition.video.softdecoder;

import android.text.TextUtils;
import android.view.Surface;

import androidx.camera.camera2.internal.compat.workaround.PreviewAndThumbCallback;

import videodecoder.VideoDecoder;

import java.util.concurrent.CountDownLatch;

public class SDecoder implements VideoDecoder {
    public String sourcePath;
    /**
     * Obtained once from nativeInit and passed to every native call made by this object.
     */
    public final long nativeHandle;

    public final CountDownLatch prepareLatch = new CountDownLatch(1);

    public PreviewAndThumbCallback frameListener;

    public SDecoder() {
        nativeHandle = nativeInit();
    }

    @Override
    public final void setSurface(Surface surface) {
        nativeSetSurface(nativeHandle, surface);
    }

    @Override
    public final void setDataSource(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    @Override
    public final void setFrameCallback(PreviewAndThumbCallback listener) {
        this.frameListener = listener;
    }

    @Override
    public final long getNextFrameTime() {
        double nfTime = nativeGetNextFrameTime(nativeHandle);
        // Converts seconds to microseconds, for example 0.04 s becomes 40000. Rounding rather than
        // truncating keeps a value such as 0.0399999 s at 40000.
        return Math.round(nfTime * 1e6);
    }

    @Override
    public final void seekTo(long seekTime, boolean checked) {
        // Converts microseconds to seconds, so 2500000 becomes 2.5.
        nativeSeek(nativeHandle, seekTime * 1.0 / 1e6);
    }

    @Override
    public final void onFrameAvailable() {
        // Without a listener the native times are not queried at all.
        if (frameListener != null) {
            long seekTime = Math.round(nativeGetCurrentSeekTime(nativeHandle) * 1e6);
            long curFrameTime = Math.round(nativeGetCurFrameTime(nativeHandle) * 1e6);
            frameListener.a(seekTime, curFrameTime);
        }
    }

    @Override
    public final boolean prepare() {
        // A null or empty path returns false without calling into native code.
        if (TextUtils.isEmpty(sourcePath)) {
            return false;
        }
        nativePrepare(nativeHandle, sourcePath);
        // Blocks until the latch is released elsewhere.
        try {
            // The latch starts at one and is never reset. After one countDown, later waits return
            // at once. An interrupt prints the trace and reports failure.
            prepareLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public final void release() {
        nativeRelease(nativeHandle);
        System.gc();
    }

    public native long nativeInit();
    private native void nativePrepare(long handle, String path);
    private native void nativeRelease(long handle);
    private native void nativeSeek(long handle, double time);
    private native double nativeGetNextFrameTime(long handle);
    private native double nativeGetCurFrameTime(long handle);
    private native double nativeGetCurrentSeekTime(long handle);
    private native void nativeSetSurface(long handle, Surface surface);
}
