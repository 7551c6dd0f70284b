/*
 * Builds the SurfaceTexture a GlRenderer takes frames on and opens the latch whether or not that
 * worked, so a waiting thread can then read surfaceTexture or initErrors.
 */
package app.work;

import android.graphics.SurfaceTexture;

import com.prilaren.camcorder.camerakit.videocapture.FrameAvailableDispatcher;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.util.concurrent.CountDownLatch;

import vplayer.render.GlRenderer;

/**
 * Runs on a GlRenderer's notify thread: wraps its OES texture in a SurfaceTexture sized to about
 * `size` pixels, then opens the latch. Errors go to the renderer's initErrors.
 */
public final class InitTask implements Runnable {
    public final int kind;
    public final GlRenderer renderer;
    public final int size;
    public final MediaMetadata metadata;
    public final CountDownLatch latch;

    public InitTask(GlRenderer renderer, int size, MediaMetadata metadata, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.renderer = renderer;
        this.size = size;
        this.metadata = metadata;
        this.latch = latch;
    }

    @Override
    public final void run() {
        GlRenderer target = this.renderer;
        try {
            SurfaceTexture surfaceTexture = new SurfaceTexture(target.oesTexture.id);
            // Keeps the display aspect while the area stays near size: height = sqrt(size / ar),
            // width = height * ar, both truncated. Example: a 2000x1000 display and size 200000
            // give ar 2, height 316, width 632.
            double ar = ((double) metadata.getDisplayWidth()) * 1.0d / ((double) metadata.getDisplayHeight());
            int height = (int) Math.sqrt(((double) size) / ar);
            surfaceTexture.setDefaultBufferSize((int) (((double) height) * ar), height);
            surfaceTexture.setOnFrameAvailableListener(new FrameAvailableDispatcher(target, 2));
            target.surfaceTexture = surfaceTexture;
        } catch (Throwable e) {
            target.initErrors.add(e);
        } finally {
            // In finally so the latch opens even when setup throws; a waiter would otherwise block
            // forever.
            this.latch.countDown();
        }
    }
}
