/*
 * Reapplies lastFrame through onFrameClicked, and does nothing while it is null.
 */
package com.prilaren.camcorder.camerakit.frame.view

suspend fun FramePanel.reloadSelectedFrame() {
    lastFrame?.let { onFrameClicked(it) }
}
