/*
 * Suspend block that loads a nine-patch drawable by file name on the IO dispatcher, sets it on the
 * image view back in the caller's context, then notifies the fragment.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.drawable.NinePatchDrawable
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommonLoadDrawable(
    private val fragment: CommonCameraFragment,
    private val imageView: ImageView,
    private val fileName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns before loading, and before afterImageLoaded, if the fragment's activity is gone.
        if (fragment.isActivityGone()) return

        val drawable: NinePatchDrawable? = withContext(Dispatchers.IO) {
            loadNinePatchDrawable(fileName, fragment)
        }
        // A null result leaves the image view unchanged, but afterImageLoaded still runs.
        if (drawable != null) {
            imageView.setImageDrawable(drawable)
        }
        fragment.afterImageLoaded()
    }
}
