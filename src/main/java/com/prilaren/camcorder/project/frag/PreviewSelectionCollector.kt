/*
 * Collects zoomState into a ProjectPreviewCollector tagged 1, and suspends until the collecting
 * coroutine is cancelled.
 */
package com.prilaren.camcorder.project.frag

suspend fun ProjectPreviewFragment.collectPreviewSelection() {
    previewViewModel.zoomState.collect(ProjectPreviewCollector(this, 1))
}
