/*
 * Runs one of four controller actions chosen by `type`, so one Runnable class can be posted to the
 * scheduler or to the render thread. Type 0 finishes a stop: it tells every listener on the main
 * thread that playback is off and redraws the frame at the current time. Types 1 and 2 build the
 * video pipeline or the audio track, and log a failure instead of throwing it. Any other type
 * binds the GL context to the fallback surface.
 */
package app.preview;

import android.util.Log;

import com.prilaren.camcorder.edit.controller.RendererRef;
import com.prilaren.utils.ThreadUtil;

import java.util.Iterator;

import app.gl.core.GlCore;

public final class ActionTask implements Runnable {
        public final int type;
        public final PreviewController controller;

    public ActionTask(PreviewController controller, int type) {
            this.type = type;
            this.controller = controller;
        }

        @Override // java.lang.Runnable
        public final void run() {
            switch (type) {
                case 0: {
                    Iterator iterator = controller.listeners.iterator();
                    while (iterator.hasNext()) {
                        ThreadUtil.mainHandler.post(new PlayStateNotifier((RendererRef) iterator.next(), 0));
                    }
                    // Queues a fresh frame request for the position where playback stopped,
                    // replacing any request still pending.
                    controller.seekInternal(controller.currentTime, false);
                    return;
                }
                case 1:
                    try {
                        controller.initVideoEncoder();
                        return;
                    } catch (Exception e) {
                        Log.e("PreviewController", "init: ", e);
                        return;
                    }
                case 2:
                    try {
                        controller.initAudio();
                        return;
                    } catch (Exception e2) {
                        Log.e("PreviewController", "init: ", e2);
                        return;
                    }
                default: {
                    GlCore eglHelper = controller.eglHelper;
                    // eglHelper can still be null before setup, and then the rebind is skipped.
                    if (eglHelper != null) {
                        eglHelper.makeCurrent(controller.fallbackSurface);
                    }
                    return;
                }
            }
        }
    }
