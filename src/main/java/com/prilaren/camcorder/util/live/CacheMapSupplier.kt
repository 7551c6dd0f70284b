/*
 * Creates a fresh, empty String-to-Int HashMap on every call.
 */
package com.prilaren.camcorder.util.live

object CacheMapSupplier : () -> HashMap<String, Int> {
    override fun invoke(): HashMap<String, Int> {
        return HashMap()
    }
}
