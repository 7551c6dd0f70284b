/*
 * Pauses the fragment's pag view when the observed owner pauses and plays it on resume. binding is
 * read at each event, so it must already be set.
 */
package com.prilaren.camcorder.preview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PagLifecycleObserver(private val fragment: CameraPreviewFragment) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        fragment.binding.pag.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        fragment.binding.pag.play()
    }
}
