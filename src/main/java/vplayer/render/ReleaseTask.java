/*
 * Runnable posted by VideoPlayer.releaseRenderer onto a renderer's own threads. Kind 0 frees the
 * media decoder and any other kind frees the SurfaceTexture, and each counts down the latch the
 * caller waits on.
 */
package vplayer.render;

import android.util.Log;

import app.device2.MediaDecoder;
import app.media.TaggedHandler;

import java.util.concurrent.CountDownLatch;

public final class ReleaseTask implements Runnable {
    // 0: release the player, otherwise: release the surface texture
    public final int kind;
    public final GlRenderer renderer;
    public final CountDownLatch latch;

    public ReleaseTask(GlRenderer renderer, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.renderer = renderer;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                GlRenderer target = this.renderer;
                TaggedHandler player = target.player;
                // A missing player is skipped, but the latch still counts down so the waiting
                // caller is released.
                if (player != null) {
                    Log.e("VPlayer release", "release");
                    MediaDecoder decoder = (MediaDecoder) player.payload;
                    decoder.release();
                    System.gc();
                    target.player = null;
                }
                this.latch.countDown();
                return;
            }
            default: {
                GlRenderer target = this.renderer;

                // The finally block opens the latch even if release throws, so releaseRenderer
                // isn't left waiting on this step.
                try {
                    Log.e("surfaceTexture", "surfaceTexture release");
                    target.surfaceTexture.release();
                    target.surfaceTexture = null;
                } finally {
                    this.latch.countDown();
                }
                return;
            }
        }
    }
}
