/*
 * Each call creates a new BitmapCache, stores it as frameResManager.sessionInfo, replacing any
 * earlier one, and returns it.
 */
package com.prilaren.camcorder.frame

import app.frame2.BitmapCache

class RendererCreator(private val frameResManager: FrameResManager) : () -> BitmapCache {
    override fun invoke(): BitmapCache {
        val session = BitmapCache()
        frameResManager.sessionInfo = session
        return session
    }
}
