/*
 * Opens an app asset by path through the thumbnail adapter's context and decodes it into a
 * drawable, or returns null when opening fails.
 */
package com.prilaren.camcorder.skin

import android.graphics.drawable.Drawable
import java.io.IOException

internal fun loadThumbAssetDrawable(adapter: SkinThumbAdapter, path: String): Drawable? {
    try {
        adapter.context.assets.open(path).use { stream ->
            return Drawable.createFromStream(stream, null)
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return null
}
