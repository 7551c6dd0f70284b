package com.prilaren.camcorder.activity.camera

private class FirstFlowObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        // Suspends until events completes or the caller is cancelled; index 0 pairs with events.
        activity.viewModel.events.collect(CameraFlowCollector(activity, 0))
    }
}
