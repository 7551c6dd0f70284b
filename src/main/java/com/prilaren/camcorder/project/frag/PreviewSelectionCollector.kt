package com.prilaren.camcorder.project.frag

/**
 * Suspends until cancelled, just like collectPreviewItems.
 */
suspend fun ProjectPreviewFragment.collectPreviewSelection() {
    previewViewModel.selections.collect(PreviewFlowCollector(this, 1))
}
