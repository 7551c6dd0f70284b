/*
 * Collects the shared preview view model's exposureStateFlow into a ProjectPreviewCollector built
 * with 4.
 */
package com.prilaren.camcorder.project.frag

suspend fun ProjectPreviewFragment.collectPreviewSaveState() {
    sharedPreviewViewModel.value.exposureStateFlow.collect(ProjectPreviewCollector(this@collectPreviewSaveState, 4))
}
