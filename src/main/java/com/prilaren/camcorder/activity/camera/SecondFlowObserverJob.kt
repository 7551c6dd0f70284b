package com.prilaren.camcorder.activity.camera

private class SecondFlowObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        // Suspends until states completes or the caller is cancelled; index 1 pairs with states.
        activity.viewModel.states.collect(CameraFlowCollector(activity, 1))
    }
}
