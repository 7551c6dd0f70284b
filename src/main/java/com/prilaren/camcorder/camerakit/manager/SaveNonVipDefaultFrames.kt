/*
 * Publishes the given map as DefaultFrameManager's state before the background writer starts, so
 * the writer, which serialises the current state, saves this map unless the state changes first.
 */
package com.prilaren.camcorder.camerakit.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SaveNonVipDefaultFrames(private val nonVipDefaultFrames: HashMap<String, String>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        DefaultFrameManager.defaultFrameState.update { nonVipDefaultFrames }
        // 写文件使用独立的作用域，不依赖调用方
        CoroutineScope(Dispatchers.IO).launch {
            WriteUserDefaultFrames().invoke()
        }
    }
}
