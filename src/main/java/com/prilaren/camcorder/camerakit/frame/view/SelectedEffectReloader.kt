/*
 * Reapplies lastEffect through onEffectClicked, and does nothing while it is null.
 */
package com.prilaren.camcorder.camerakit.frame.view

suspend fun FramePanel.reloadSelectedEffect() {
    lastEffect?.let { onEffectClicked(it) }
}
