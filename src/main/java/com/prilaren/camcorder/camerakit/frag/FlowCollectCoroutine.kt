/*
 * Feeds the view model's ratio change flow to an ImportPhotoFlowCollector, suspending until the
 * flow ends or is cancelled.
 */
package com.prilaren.camcorder.camerakit.frag

suspend fun ImportPhotoCameraFragment.collectRatioChange() {
    cameraVM.ratioChangeFlow.collect(ImportPhotoFlowCollector(this, 0))
}
