/*
 * Suspends to load the frame update config through FrameUpdateConfigLoader's shared INSTANCE and
 * returns the result unchanged.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.model.update.frame.FrameUpdateConfig
import com.prilaren.camcorder.update.frame.FrameUpdateConfigLoader

class FetchFrameUpdateConfigCoroutine {
    suspend operator fun invoke(): FrameUpdateConfig = FrameUpdateConfigLoader.INSTANCE.loadConfig()
}
