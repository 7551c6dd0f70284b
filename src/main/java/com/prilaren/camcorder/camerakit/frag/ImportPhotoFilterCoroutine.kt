/*
 * Drops entries from the current camera order whose files no longer exist, then writes the
 * filtered list into cameraOrder as a single update.
 */
package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.flow.update

class ImportPhotoFilterCoroutine(private val fragment: ImportPhotoCameraFragment) {
    suspend fun filterPhotos() {
        val vm = fragment.cameraVM

        val filtered = vm.cameraOrderFlow.value.filter {
            android.support.v4.media.ExpressionHelpers.fileExists(it)
        }
        vm.cameraOrder.update { filtered }
    }
}
