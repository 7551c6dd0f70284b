/*
 * JPEG captures are copied out of their single plane. YUV_420_888 captures are first repacked into
 * an NV21 array by toNv21 and then compressed with YuvImage.
 */
package imageconvert

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream

/** Turns CameraX captures into JPEG bytes. */
object ImageConverter {

    /**
     * A JPEG capture's bytes as they are; a YUV_420_888 capture compressed to JPEG at quality
     * 100. Other formats throw.
     */
    @JvmStatic
    @Throws(ImageConvertException::class)
    fun convertToBytes(image: ImageProxy): ByteArray = when (image.format) {
        ImageFormat.JPEG -> {
            val buffer = image.planes[0].buffer
            // Rewinding reads the whole buffer from its start, even if an earlier read moved its
            // position.
            buffer.rewind()
            ByteArray(buffer.remaining()).also { buffer.get(it) }
        }
        ImageFormat.YUV_420_888 -> {
            val nv21 = toNv21(image)
            val out = ByteArrayOutputStream()
            val yuv = YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
            // compressToJpeg reports failure by returning false, which is turned here into
            // ImageConvertException.
            if (!yuv.compressToJpeg(Rect(0, 0, image.width, image.height), 100, out)) {
                throw ImageConvertException("YUV to JPEG compression failed")
            }
            out.toByteArray()
        }
        else -> throw ImageConvertException("Unsupported image format " + image.format)
    }

    /** Copies the three planes into one NV21 buffer (Y, then interleaved V and U). */
    private fun toNv21(image: ImageProxy): ByteArray {
        val width = image.width
        val height = image.height
        // NV21 holds a full Y plane plus a quarter-size plane each for V and U; 640 by 480 gives
        // 307200 + 153600 = 460800 bytes.
        val nv21 = ByteArray(width * height * 3 / 2)
        val yPlane = image.planes[0]
        var pos = 0
        for (row in 0 until height) {
            val buffer = yPlane.buffer
            for (col in 0 until width) {
                // The offsets use rowStride and pixelStride, so row padding and interleaved
                // samples are skipped.
                nv21[pos++] = buffer.get(row * yPlane.rowStride + col * yPlane.pixelStride)
            }
        }
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        // Chroma is subsampled by two in each direction, and width / 2 floors, so odd sizes drop
        // the last chroma column or row.
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                nv21[pos++] = vPlane.buffer.get(row * vPlane.rowStride + col * vPlane.pixelStride)
                nv21[pos++] = uPlane.buffer.get(row * uPlane.rowStride + col * uPlane.pixelStride)
            }
        }
        return nv21
    }
}
