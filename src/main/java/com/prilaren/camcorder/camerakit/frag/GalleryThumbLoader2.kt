package com.prilaren.camcorder.camerakit.frag

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads [thumbPath] into the gallery thumbnail, first decoding the drawable of the previous path,
 * and remembers [thumbPath] as the current path.
 */
suspend fun CameraFragment.loadGalleryThumb(thumbPath: String, listener: GalleryThumbLoadListener) {
    if (currentPath != null) {
        // Decoding runs on the IO dispatcher. A missing or undecodable file yields null.
        thumbDrawable = withContext(Dispatchers.IO) {
            Drawable.createFromPath(currentPath)
        }
    }
    Glide.with(ivGalleryThumb)
        .load(thumbPath)
        .listener(listener)
        .placeholder(thumbDrawable)
        .into(ivGalleryThumb)
        .clearOnDetach()
    // This is set only after the request is issued, so the next call decodes this path first.
    currentPath = thumbPath
}
