/*
 * Handles a photo capture result for the import camera fragment. A null result or bitmap posts an
 * ImportPhotoActionRunnable of kind 3 to the main thread, with the optional callback. Otherwise
 * the bitmap is saved in a coroutine in the fragment's lifecycle scope. The kind field is stored,
 * but accept never reads it.
 */
package androidx.camera.core.internal

import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.camerakit.frag.ImportPhotoActionRunnable
import com.prilaren.camcorder.camerakit.frag.ImportPhotoCameraFragment
import com.prilaren.camcorder.camerakit.frag.savePhotoContinuation
import com.prilaren.camcorder.model.camera.PhotoResult
import com.prilaren.utils.ThreadUtil
import kotlinx.coroutines.launch

/**
 * Takes a camera photo; kind 1: the import camera saves it, and a failed capture ends the capture
 * at once.
 */
class ImportPhotoCaptureConsumer(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val callback: Any?) : Consumer<PhotoResult?> {
    override fun accept(result: PhotoResult?) {
        val fragment = target as ImportPhotoCameraFragment
        val run = callback as Runnable?
        val bitmap = result?.bitmap
        if (bitmap == null) {
            ThreadUtil.runOnMain(ImportPhotoActionRunnable(fragment, run, 3))
            return
        }
        fragment.lifecycleScope.launch {
            // An empty Runnable replaces a null callback, so the save always gets one.
            fragment.savePhotoContinuation(bitmap, run ?: Runnable {})
        }
    }
}
