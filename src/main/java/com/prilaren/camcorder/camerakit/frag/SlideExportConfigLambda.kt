/*
 * Configures a SlideCallbacks object by assigning its start, cancel, finish, pause and resume
 * callbacks; the finish callback gets the given cancel flag, and pause and resume act on the
 * fragment.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.view.SlideCallbacks
import java.util.concurrent.atomic.AtomicBoolean

class SlideExportConfigLambda(
    private val cancel: AtomicBoolean,
    private val fragment: SlideCameraExportFragment
) : (SlideCallbacks) -> Unit {
    override fun invoke(it: SlideCallbacks) {
        it.startCallback = SlideRenderCancelTracker
        it.cancelCallback = SlideRenderCancelLogger
        // The caller's AtomicBoolean is passed by reference, so the finish action and the caller
        // share one flag.
        it.finishCallback = CancelSlideRenderAction(cancel)
        // Created but not assigned to any callback.
        SlideExportRunner(fragment)
        it.pauseCallback = SlideExportRenderFailedNavigateAction(fragment)
        it.resumeCallback = SlideExportRenderFailedRetryAction(fragment)
    }
}
