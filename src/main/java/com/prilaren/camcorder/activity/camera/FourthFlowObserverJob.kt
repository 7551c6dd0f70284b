package com.prilaren.camcorder.activity.camera

private class FourthFlowObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        activity.viewModel.modes.collect(CameraFlowCollector(activity, 3))
    }
}
