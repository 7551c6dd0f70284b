package com.prilaren.camcorder.project.frag

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Render-time callback of the grab screen's video renderer. It is called on the playback thread
 * for every rendered frame; it posts one position update at a time to the main thread.
 */
class PreviewListener(private val fragment: ProjectCaptureFragment) : (Long, Long) -> Unit {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pending = AtomicBoolean(false)
    private val update = Runnable {
        pending.set(false)
        fragment.showPlayPosition()
    }

    override fun invoke(positionUs: Long, elapsedRealtimeUs: Long) {
        if (pending.compareAndSet(false, true)) {
            mainHandler.post(update)
        }
    }
}
