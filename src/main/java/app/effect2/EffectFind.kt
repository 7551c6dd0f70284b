@file:JvmName("EffectFind")

package app.effect2

import app.cache.CacheKey

/** The pass of the chain under cacheKey, typed as the caller names it; null when absent or of another type. */
inline fun <reified T : Effect2> Effect2.find(cacheKey: CacheKey): T? = find(cacheKey) as? T
