package com.prilaren.camcorder.update

import kotlinx.coroutines.CoroutineScope

/** Back from a successful purchase: the selected camera is used at once. */
class HideLoadingCoroutine(private val dialog: CameraUpdateDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.useCurrentCamera(false)
    }
}
