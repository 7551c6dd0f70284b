/*
 * Each invocation creates a fresh BitmapCache, stores it as the host's callback, then returns it.
 */
package com.prilaren.camcorder.effect.resource

import app.frame2.BitmapCache

class LazyResourceInitializer(private val host: EffectResourceCache) : () -> BitmapCache {

    override fun invoke(): BitmapCache {
        return BitmapCache().also { cache ->
            host.callback = cache
        }
    }
}
