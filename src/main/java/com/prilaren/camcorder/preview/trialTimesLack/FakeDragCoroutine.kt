/*
 * Waits two seconds, then fake-drags the camera pager leftward by its width and ends the drag so
 * the pager settles.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FakeDragCoroutine(private val fragment: BaseTrialTimesLackFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000)
        fragment.binding.vpCameras.beginFakeDrag()
        // Drag the pager by one full page width in 150 small steps
        repeat(150) {
            // Each step waits 2 ms, so the drag takes at least 300 ms; e.g. a 1080 px pager moves
            // 7.2 px per step.
            delay(2)
            fragment.binding.vpCameras
                .fakeDragBy(fragment.binding.vpCameras.width.toFloat() / -150)
        }
        fragment.binding.vpCameras.endFakeDrag()
    }
}
