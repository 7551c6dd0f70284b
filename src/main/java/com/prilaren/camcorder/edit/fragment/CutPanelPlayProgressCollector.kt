/*
 * Feeds each durationFlow value to an EditCutPlaybackCollector built with 1, suspending until
 * collection ends.
 */
package com.prilaren.camcorder.edit.fragment

suspend fun EditCutPanel.collectPlayProgress() {
    editVM.durationFlow.collect(EditCutPlaybackCollector(this, 1))
}
