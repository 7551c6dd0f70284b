/*
 * Collects the filtered preview list into a ProjectPreviewCollector tagged 0, and suspends until
 * the collecting coroutine is cancelled.
 */
package com.prilaren.camcorder.project.frag

suspend fun ProjectPreviewFragment.collectPreviewItems() {
    previewViewModel.filterStateFlow.collect(ProjectPreviewCollector(this, 0))
}
