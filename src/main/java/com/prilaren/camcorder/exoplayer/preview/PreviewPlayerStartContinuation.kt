/*
 * When invoked in a coroutine scope, it launches a PlayerStateCollector for the view as a child
 * coroutine and returns without waiting for it.
 */
package com.prilaren.camcorder.exoplayer.preview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreviewPlayerStartContinuation(private val view: PreviewPlayerView) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = PlayerStateCollector(view))
    }
}
