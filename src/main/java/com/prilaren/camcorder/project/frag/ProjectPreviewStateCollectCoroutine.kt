/*
 * Collects the shared preview view model's exposureState into a ProjectPreviewCollector built with
 * 3.
 */
package com.prilaren.camcorder.project.frag

suspend fun ProjectPreviewFragment.collectProjectPreviewState() {
    sharedPreviewViewModel.value.exposureState.collect(ProjectPreviewCollector(this@collectProjectPreviewState, 3))
}
