/*
 * Each call builds a new pool, initialized with 100 * 1024 * 1024 (104,857,600).
 */
package com.prilaren.camcorder.frame

import app.altatia.Texture2DFramebufferPool

object LargeCacheFactory : () -> Texture2DFramebufferPool {
    override fun invoke() = Texture2DFramebufferPool().apply {
        initialize(100 * 1024 * 1024)
    }
}
