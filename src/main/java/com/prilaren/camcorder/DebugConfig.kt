package com.prilaren.camcorder

/**
 * Build switch for the debug tools: they are on only when buildCode equals debugCode. This is a
 * release build, so the two differ.
 */
object DebugConfig {
    const val debugCode = 1
    const val buildCode = 0
}
