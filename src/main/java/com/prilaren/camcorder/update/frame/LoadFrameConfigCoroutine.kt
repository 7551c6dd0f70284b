/*
 * Suspends on the shared FrameUpdateConfigLoader and returns its config, which may be null.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.update.frame.FrameUpdateConfigLoader
import com.prilaren.camcorder.model.update.frame.FrameUpdateConfig

internal suspend fun loadFrameConfigCoroutine(): FrameUpdateConfig? {
    return FrameUpdateConfigLoader.INSTANCE.loadConfig()
}
