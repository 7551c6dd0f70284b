/*
 * Seeks the preview in one of two ways. Type 0 runs on the scheduler for seekTo(): it sets the
 * position, queues a frame request and tells the listeners on the main thread. Any other type is
 * posted to the render thread on the first playback tick. If the preview surface is fully set up,
 * it binds the surface, builds the pipeline if needed and moves the player to the requested time.
 */
package app.preview;

import android.util.Log;

import com.prilaren.camcorder.edit.controller.RendererRef;
import com.prilaren.utils.ThreadUtil;

import java.util.Iterator;

import vplayer.render.VideoPlayer;

public final class SeekTask implements Runnable {
        public final int type;
        public final PreviewController controller;
        public final long seekTimeMs;

    public SeekTask(PreviewController controller, long seekTimeMs, int type) {this.type = type;this.controller = controller;this.seekTimeMs = seekTimeMs;}
    @Override
    public final void run() {
            switch (type) {
                case 0: {
                    long currentPosition = this.seekTimeMs;
                    controller.currentTime = currentPosition;
                    // Always 0, so the frame request is made with smart mode off.
                    int seekFast = 0;
                    controller.seekInternal(controller.currentTime, seekFast != 0);
                    Iterator iterator = controller.listeners.iterator();
                    while (iterator.hasNext()) {
                        RendererRef rendererRef = (RendererRef) iterator.next();
                        ThreadUtil.mainHandler.post(new ProgressNotifier(rendererRef, currentPosition, 1));
                    }
                    return;
                }
                default: {
                    long seekTime = this.seekTimeMs;
                    // Without a preview surface, an EGL surface and a renderer there is nowhere to
                    // draw, so the seek is skipped.
                    if (controller.previewSurface != null && controller.previewEglSurface != null && controller.previewRenderer != null) {
                        try {
                            controller.eglHelper.makeCurrent(controller.previewEglSurface);
                            controller.initVideoEncoder();
                            VideoPlayer videoPlayer = controller.videoPipeline.timer;
                            if (videoPlayer != null) {
                                videoPlayer.seekTo(seekTime);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            // On failure the context is moved to the fallback surface. A failure
                            // there too is only logged.
                            Log.e("PreviewController", "play: ", e);
                            try {
                                controller.eglHelper.makeCurrent(controller.fallbackSurface);
                                return;
                            } catch (Throwable th) {
                                Log.e("PreviewController", "play: ", th);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        }
}
