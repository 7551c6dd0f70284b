/*
 * Feeds each positionFlow value to an EditCutPlaybackCollector built with 3, suspending until
 * collection ends.
 */
package com.prilaren.camcorder.edit.fragment

suspend fun EditCutPanel.collectCutMode() {
    editVM.positionFlow.collect(EditCutPlaybackCollector(this, 3))
}
