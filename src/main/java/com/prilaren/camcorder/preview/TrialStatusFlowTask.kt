/*
 * Feeds the view model's overlayState into TrialStatusCollector, suspending while the collection
 * runs.
 */
package com.prilaren.camcorder.preview

suspend fun BaseCameraDetailFragment.collectTrialStatus() {
	viewModel.overlayState.collect(TrialStatusCollector(this))
}
