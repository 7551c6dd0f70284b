/*
 * Stores the config's canPop flag in SkinSwitchUpdateLoader.loaded, leaving it unchanged when no
 * config loads.
 */
package com.prilaren.camcorder.update.photo_mode

fun SkinSwitchUpdateLoader.LoadCanPopCoroutine() {
    val config = loadConfig()
    if (config != null) {
        SkinSwitchUpdateLoader.loaded = config.canPop
    }
}
