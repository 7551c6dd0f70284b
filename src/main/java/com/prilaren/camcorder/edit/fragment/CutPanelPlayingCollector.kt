/*
 * Feeds each trimStartFlow value to an EditCutPlaybackCollector built with 2, suspending until
 * collection ends.
 */
package com.prilaren.camcorder.edit.fragment

suspend fun EditCutPanel.collectPlaying() {
    editVM.trimStartFlow.collect(EditCutPlaybackCollector(this, 2))
}
