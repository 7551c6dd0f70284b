/*
 * Runnable that acts on a GlRenderer in one of two ways. Kind 0 resizes its SurfaceTexture buffer
 * to the target pixel count. Any other kind issues the first seek to the stored seek target,
 * unless the renderer is abandoned.
 */
package vplayer.render;

import android.util.Log;

import app.device2.MediaDecoder;
import app.media.TaggedHandler;

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

public final class RendererTask implements Runnable{
    // 0: resize the surface buffer, otherwise: run the initial seek
    public final int kind;
    public final GlRenderer renderer;
    public RendererTask(GlRenderer renderer, int kind) {
        this.kind = kind;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                GlRenderer target = this.renderer;
                int size = target.targetSize;
                MediaMetadata metadata = target.metadata;
                // Keep the video's aspect ratio with about `size` pixels in the buffer.
                double ar = ((double) metadata.getDisplayWidth()) * 1.0d / ((double) metadata.getDisplayHeight());
                // The height is sqrt(size / ratio) and the width is height * ratio; for example,
                // size 921600 at 16:9 gives a height of 720 and a width of 1280.
                int height = (int) Math.sqrt(((double) size) / ar);
                target.surfaceTexture.setDefaultBufferSize((int) (((double) height) * ar), height);
                return;
            }
            default: {
                GlRenderer target = this.renderer;
                Log.e(target.tag, "VPlayerAsyncGLRenderer: VVVVVVVVVVVVVVVVVVVV seek on init   anbandoned->" + target.abandoned);
                // The seek is skipped once the renderer is abandoned, since its player may already
                // be released.
                if (!target.abandoned) {
                    TaggedHandler player = target.player;
                    long seekTarget = target.seekTarget;
                    MediaDecoder mediaDecoder = (MediaDecoder) player.payload;
                    mediaDecoder.seekTo(seekTarget, true);
                }
                return;
            }
        }
    }
}
