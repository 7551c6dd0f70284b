package util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Writes the bitmap to [path] (making its folder); false when it could not be written. */
fun Bitmap.saveTo(path: String, format: Bitmap.CompressFormat, quality: Int): Boolean = try {
    File(path).parentFile?.mkdirs()
    FileOutputStream(path).use { compress(format, quality, it) }
} catch (e: Exception) {
    e.printStackTrace()
    false
}
