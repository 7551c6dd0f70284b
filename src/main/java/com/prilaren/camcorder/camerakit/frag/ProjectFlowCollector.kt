/*
 * Feeds each project flow value to an ImportPhotoFlowCollector until collection ends.
 */
package com.prilaren.camcorder.camerakit.frag

private suspend fun collectProjectFlow(
    f: ImportPhotoCameraFragment
) {
    f.cameraVM.projectFlow.collect(
        ImportPhotoFlowCollector(f)
    )
}
