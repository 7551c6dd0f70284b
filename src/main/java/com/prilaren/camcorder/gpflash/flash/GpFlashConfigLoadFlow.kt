package com.prilaren.camcorder.gpflash.flash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadGpFlashConfigFlow(fragment: GpFlashFragment) {
    // Parsing runs on IO. A null config, meaning both sources failed, leaves the screen via
    // navigateBack.
    async(Dispatchers.IO) { loadGpFlashConfig() }.await()?.run {
        val adapter = fragment.adapter
        adapter.config = this
        adapter.notifyDataSetChanged()
        fragment.binding.contentView.post(GpFlashFragmentRunnable(fragment, 0))
        fragment.binding.vn.setVideoNum(this.videoList.size)
    } ?: run {
        fragment.navigateBack()
    }
}
