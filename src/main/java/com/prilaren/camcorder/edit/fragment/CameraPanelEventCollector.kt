/*
 * Feeds each itemsState value to an EditCameraPanelCollector built with 8, suspending until
 * collection ends.
 */
package com.prilaren.camcorder.edit.fragment

suspend fun EditCameraPanel.collectEvents() {
    editVM.itemsState.collect(EditCameraPanelCollector(this, 8))
}
