/*
 * Feeds each mediaMetadataFlow value to an EditCutPlaybackCollector built with 0, suspending until
 * collection ends.
 */
package com.prilaren.camcorder.edit.fragment

suspend fun EditCutPanel.collectCutRange() {
    editVM.mediaMetadataFlow.collect(EditCutPlaybackCollector(this, 0))
}
