/*
 * Builds a new framebuffer pool on each invocation and initializes it with 104,857,600 before
 * returning it.
 */
package com.prilaren.camcorder.effect.resource

import app.altatia.Texture2DFramebufferPool

object CacheConfigFactory : () -> Texture2DFramebufferPool {

    override fun invoke(): Texture2DFramebufferPool {
        return Texture2DFramebufferPool().also { pool ->
            pool.initialize(100 * 1024 * 1024)
        }
    }
}
