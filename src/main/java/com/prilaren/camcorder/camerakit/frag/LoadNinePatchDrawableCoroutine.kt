package com.prilaren.camcorder.camerakit.frag

import android.graphics.NinePatch
import android.graphics.drawable.NinePatchDrawable
import com.google.common.collect.AppHelpers
import kotlinx.coroutines.CoroutineScope
import java.io.IOException

/**
 * Loads a nine-patch drawable from the given file; yields null when the fragment is not added
 * or the file cannot be read.
 */
class LoadNinePatchDrawableCoroutine(
    private val fileName: String,
    private val fragment: CommonCameraFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope): NinePatchDrawable? {
        return try {
            val bitmap = AppHelpers.decodeUpright(fileName, 0.0f)
            val chunk = bitmap.ninePatchChunk
            // Decoding still runs when the fragment is detached. The check guards the resources
            // access, which needs an attached fragment.
            if (fragment.isAdded) {
                NinePatchDrawable(fragment.resources, NinePatch(bitmap, chunk, null))
            } else null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}

internal suspend fun CoroutineScope.loadNinePatchDrawable(fileName: String, fragment: CommonCameraFragment): NinePatchDrawable? =
    LoadNinePatchDrawableCoroutine(fileName, fragment)(this)
