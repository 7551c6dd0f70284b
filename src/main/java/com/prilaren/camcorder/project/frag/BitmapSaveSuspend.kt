/*
 * Writes a bitmap to a timestamped capture path and picks JPEG, WEBP or PNG from the file
 * extension. It then recycles the bitmap, copies the file to the gallery and media-scans the
 * gallery copy on success. It returns the capture path paired with the gallery success flag.
 */
package com.prilaren.camcorder.project.frag

import android.content.Context
import android.graphics.Bitmap
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.data.AppDataPrefs2
import com.prilaren.camcorder.helper.MediaFileUtil
import com.prilaren.camcorder.model.Project
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

private fun bitmapSaveSuspend(bitmap: Bitmap): Pair<String, Boolean> {
    // When both flags are set, it returns an empty path and false at once and leaves the bitmap
    // unrecycled.
    if (CamApp.isCompatible) {
        if (AppDataPrefs2.captureFail) {
            return Pair("", false)
        }
    }
    val now: Long = System.currentTimeMillis()
    val filePath: String = Project.getCapturePath(now)
    if (!bitmap.isRecycled) {
        val file = File(filePath)
        val parent: File? = file.parentFile
        if (null != parent && !parent.exists()) {
            parent.mkdirs()
        }
        val newFile = !file.exists()
        if (newFile) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Write failures are only printed, and execution still goes on to the gallery copy.
        try {
            val out = FileOutputStream(file)
            // Example: "/c/a.jpg" gives "jpg" and JPEG. A path with no dot, or one ending in a
            // dot, yields the whole path, which falls to PNG, as upper-case extensions do.
            val dot = filePath.lastIndexOf('.')
            val ext: String = if (filePath.isEmpty() || dot <= -1 || dot >= filePath.length - 1) {
                filePath
            } else {
                filePath.substring(dot + 1)
            }
            val format: Bitmap.CompressFormat = when (ext) {
                "jpg", "jpeg" -> {
                    Bitmap.CompressFormat.JPEG
                }
                "webp" -> {
                    Bitmap.CompressFormat.WEBP
                }
                else -> {
                    bitmap.setHasAlpha(true)
                    Bitmap.CompressFormat.PNG
                }
            }
            bitmap.compress(format, 100, out)
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // The bitmap is recycled on every path past the early return, so callers must not use it
    // afterwards.
    if (!bitmap.isRecycled) {
        bitmap.recycle()
    }
    val result: Pair<String, Boolean> = com.bumptech.glide.MediaHelpers.saveImageToGallery(filePath)
    if (result.second) {
        val context: Context = CamApp.appHolder.appContext
        MediaFileUtil.scanMediaFile(context, result.first)
    }
    return Pair(filePath, result.second)
}

/** Saves a grabbed frame (see bitmapSaveSuspend); used by ProjectCaptureVM. */
internal fun saveCaptureBitmap(bitmap: Bitmap): Pair<String, Boolean> = bitmapSaveSuspend(bitmap)
