/*
 * Decides whether a file is one half of a live-photo pair. It reads at most the final 500 bytes,
 * searches them for each marker pattern in turn, and on a hit checks that the sibling file with
 * the swapped extension exists. A confirmed pair stores -2 for the path in
 * LivePhotoHelper.offsetCache and returns -2; every other case returns -1.
 */
package com.prilaren.camcorder.util.live

import java.io.File
import java.io.FileInputStream
import kotlin.math.min

object LivePhotoDetector : (String) -> Int {
    override fun invoke(srcVideoPath: String): Int {
        val fileSuffixes = arrayOf<ByteArray>(
            "\"com.android.camera.moduleid\":\"live_photo\"".toByteArray(),
            "com.android.camera.livephoto".toByteArray(),
            byteArrayOf(
                0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0x1b.toByte(),
                0x2a.toByte(), 0x39.toByte(), 0x48.toByte(), 0x57.toByte(), 0x66.toByte(),
                0x75.toByte(), 0x84.toByte(), 0x93.toByte(), 0xa2.toByte(), 0xb3.toByte()
            ),
        ).toList()

        var offset = -1
        var index = -1

        FileInputStream(srcVideoPath).use { srcVideoStream ->
            val fileSize = srcVideoStream.channel.size()
            // only the last 500 bytes of the file are searched
            val intLen =
                min(500L, fileSize).toInt()
            val buffer = ByteArray(intLen)
            val tempOffset = fileSize - intLen
            if (tempOffset < 0) {
                return -1
            }

            // Moves the stream to the last intLen bytes. For example, a 2000-byte file skips 1500
            // and reads 500, while a file under 500 bytes is read from its start.
            if (tempOffset > 0) srcVideoStream.skip(tempOffset)

            for (i in buffer.indices) {
                buffer[i] = srcVideoStream.read().toByte()
            }

            offset = -2
            // Patterns are tried in list order, and the first hit stops the loop; no hit leaves
            // index at -1.
            for (fsd in fileSuffixes) {
                index = LivePhotoHelper.indexOf(buffer, 0, buffer.size, fsd)
                if (index != -1) {
                    break
                }
            }
        }

        // For example, a.mp4 pairs with a.jpg, and any other suffix pairs with .mp4. A path with
        // no dot keeps the whole path before the new extension.
        val dstImagePath =
            if (srcVideoPath.endsWith("mp4"))
                srcVideoPath.substringBeforeLast(".", srcVideoPath) + ".jpg"
            else
                srcVideoPath.substringBeforeLast(".", srcVideoPath) + ".mp4"

        val isDualShot =
            if (index >= 0) {
                try {
                    File(dstImagePath).exists()
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                false
            }
        if (isDualShot) {
            @Suppress("UNCHECKED_CAST")
            (LivePhotoHelper.offsetCache.value as HashMap<String, Int>)[srcVideoPath] = -2
        }
        return if (isDualShot) offset else -1
    }
}
