/*
 * Feeds each gridVisible value to an EditCameraPanelCollector built with 6, suspending until
 * collection ends.
 */
package com.prilaren.camcorder.edit.fragment

suspend fun EditCameraPanel.collectGridVisible() {
    editCameraVM.gridVisible.collect(EditCameraPanelCollector(this, 6))
}
