/*
 * Serves as one SurfaceTexture frame listener for four kinds of receiver, chosen by the type code
 * passed with the target. Codes 0 and 1 start the recording job of a CustomVideoCapture or
 * FixVideoCapture, code 2 flags a GlRenderer texture as updated and notifies its decoder, and any
 * other code wakes a thread waiting on a BaseFilter frame lock. The target is cast on every frame,
 * so a type code paired with the wrong target throws ClassCastException inside the callback.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import android.graphics.SurfaceTexture;
import android.util.Log;
import app.asset.BaseFilter;
import app.device2.MediaDecoder;
import app.media.TaggedHandler;
import logstore.TypedHolder;
import vplayer.render.GlRenderer;

public final class FrameAvailableDispatcher implements SurfaceTexture.OnFrameAvailableListener {
    public final int type;
    public final Object target;

    public FrameAvailableDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        switch (this.type) {
            case 0:
                CustomVideoCapture capture = (CustomVideoCapture) this.target;
                capture.startRecordingJob();
                return;
            case 1:
                FixVideoCapture fixCapture = (FixVideoCapture) this.target;
                int defaultValue = FixVideoCapture.DEFAULT_VALUE;
                fixCapture.startRecordingJob();
                return;
            case 2:
                GlRenderer renderer = (GlRenderer) this.target;
                Log.e("stateee", "state 3333");
                // The texture flag is set first; only then, and only if a player is attached, the
                // event is forwarded to its payload, which must be an app.device2.MediaDecoder.
                renderer.textureUpdated.set(true);
                TaggedHandler player = renderer.player;
                if (player != null) {
                    ((MediaDecoder) player.payload).onFrameAvailable();
                    return;
                }
                return;
            default:
                app.asset.MediaDecoder decoder = (app.asset.MediaDecoder) this.target;
                // A missing renderer just returns; any exception raised inside this block is
                // logged under the BaseDecoder tag and swallowed rather than thrown back to the
                // SurfaceTexture caller.
                try {
                    TypedHolder typedHolder = decoder.renderer;
                    if (typedHolder != null) {
                        // Wake up the thread waiting for the next frame.
                        synchronized (((BaseFilter) typedHolder.secondary).frameLock) {
                            BaseFilter baseFilter = (BaseFilter) typedHolder.secondary;
                            // The flag is cleared under the same lock before notifyAll, so a
                            // waiter that checks waitingForFrame after waking sees false.
                            baseFilter.waitingForFrame = false;
                            baseFilter.frameLock.notifyAll();
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("BaseDecoder", "Onframeavailable: ", e);
                    return;
                }
        }
    }
}
