/*
 * Reads the flash config on the IO dispatcher, then either feeds it to the fragment's adapter and
 * progress bar or leaves the screen when no config could be read.
 */
package com.prilaren.camcorder.gpflash.flash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadGpFlashConfigFlow(fragment: GpFlashFragment) {
    // The run block executes only for a non-null config, and a null result falls through the elvis
    // to navigateBack.
    async(Dispatchers.IO) { loadGpFlashConfig() }.await()?.run {
        val adapter = fragment.adapter
        adapter.flashConfig = this
        adapter.notifyDataSetChanged()
        // Posted rather than run inline, so it executes later on the view's message queue.
        fragment.binding.contentView.post(FragmentRunnable(fragment, 0))
        fragment.binding.progressBar.setVideoNum(this.videoList.size)
    } ?: run {
        fragment.navigateBack()
    }
}
