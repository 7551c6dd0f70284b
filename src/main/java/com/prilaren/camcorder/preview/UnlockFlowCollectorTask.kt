/*
 * Feeds the view model's screenState into a FlowDispatchHandler built with this fragment and 8.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.activity.FlowDispatchHandler

suspend fun BaseCameraDetailFragment.collectUnlockFlow() {
	viewModel.screenState.collect(FlowDispatchHandler(this, 8))
}
