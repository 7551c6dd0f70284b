/*
 * Turns a CameraX in-memory capture into a Bitmap that is upright, mirrored for the front camera
 * and centre-cropped to the host's configured aspect ratio, then passes it on as a PhotoResult.
 * onCaptureSuccess converts the ImageProxy to bytes through ImageConverter and decodes them. It
 * then corrects the orientation for one device model, turns and mirrors the bitmap with a Matrix,
 * and crops it. Each new Bitmap replaces the old one, which is recycled only when a distinct
 * object came back. Conversion failures, rejected bitmaps and capture errors all reach the
 * consumer as null.
 */
package com.prilaren.camcorder.camerakit.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.core.util.Consumer
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.model.camera.PhotoResult
import imageconvert.ImageConvertException
import imageconvert.ImageConverter
import app.scale.ScrollDirection
import kotlin.math.abs

class TakePhotoCallback(
    private val callback: Consumer<PhotoResult?>,
    private val host: CameraPreviewView,
    private val rotation: Int
) :
    ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        var fullWidth = 1
        var fullHeight = 1
        var bytes: ByteArray? = null
        try {
            fullWidth = image.width
            fullHeight = image.height
            bytes = ImageConverter.convertToBytes(image)
        } catch (e: ImageConvertException) {
            e.printStackTrace()
        }
        // Closed whether or not conversion succeeded, which returns the buffer to CameraX; the
        // size and bytes were copied out first.
        image.close()

        if (bytes == null) {
            callback.accept(null)
            return
        }

        // Returns null when the bytes do not decode; later steps skip a null bitmap, and the final
        // check decides the result.
        var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // Degrees, as CameraX reports them, that the image must be turned clockwise to be upright.
        var orientation = image.imageInfo.rotationDegrees


        /**
         * 华为INE-AL00拍照返回的orientation可能不对，
         * 需要结合rotation以及画幅比例算出正确的值来代替
         */
        if ("INE-AL00".equals(Build.MODEL, ignoreCase = true) && "HUAWEI".equals(
                Build.MANUFACTURER, ignoreCase = true
            )
        ) {
            // Applies only to the back camera and to frames whose width-to-height ratio is more
            // than 0.01 away from 1.
            if (host.config.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                val fullAspect = fullWidth * 1.0f / fullHeight
                if (abs(fullAspect - 1.0f) > 0.01f) {
                    // Each flag is true when its angle, taken mod 360, is 0 or 180.
                    val cIsBVertical = rotation % 360
                    val cIsBVertical2 =
                        cIsBVertical == 0 || cIsBVertical == 180
                    val exifIsAVertical = orientation % 360
                    val exif2IsAVertical =
                        exifIsAVertical == 0 || exifIsAVertical == 180
                    val aspect: Float =
                        host.config.aspectWidth * 1.0f / host.config.aspectHeight
                    // Adds 90 when the flags differ and both aspects lie on the same side of 1, or
                    // when the flags match and the aspects lie on opposite sides. For example,
                    // rotation 0, orientation 90, a 4:3 config and a 4000×3000 frame give
                    // differing flags and (0.333)(0.333) > 0, so orientation becomes 180.
                    if (cIsBVertical2 != exif2IsAVertical) {
                        if ((aspect - 1) * (fullAspect - 1) > 0) {
                            orientation += 90
                            orientation %= 360
                        }
                    } else {
                        if ((aspect - 1) * (fullAspect - 1) < 0) {
                            orientation += 90
                            orientation %= 360
                        }
                    }
                }
            }
        }
        // 手动翻转

        val flip = host.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA

        // Runs only when there is a turn or a mirror; otherwise the decoded bitmap is kept as is.
        if (orientation != 0 || flip) {
            // The front camera gets a horizontal mirror; other cameras get NONE, which adds no
            // scale.
            val direction: ScrollDirection = if (flip) {
                ScrollDirection.HORIZONTAL
            } else {
                ScrollDirection.NONE
            }
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                var resultBitmap = bitmap
                val matrix = Matrix()
                // postRotate then postScale turns the image first and mirrors the turned result.
                if (orientation % 360 != 0) {
                    matrix.postRotate(orientation.toFloat())
                }
                when (direction) {
                    ScrollDirection.VERTICAL -> matrix.postScale(1f, -1f)
                    ScrollDirection.HORIZONTAL -> matrix.postScale(-1f, 1f)
                    ScrollDirection.HORIZONTAL_VERTICAL -> matrix.postScale(-1f, -1f)
                    else -> {}
                }
                var bitmap2: Bitmap?
                bitmap2 = try {
                    // true enables filtering of the turned pixels. On OutOfMemoryError it requests
                    // a GC, and the untransformed bitmap is kept.
                    Bitmap.createBitmap(
                        resultBitmap,
                        0,
                        0,
                        resultBitmap.width,
                        resultBitmap.height,
                        matrix,
                        true
                    )
                } catch (e: OutOfMemoryError) {
                    System.gc()
                    null
                }
                if (bitmap2 == null) {
                    bitmap2 = bitmap
                }
                // createBitmap may hand back its source, so recycling happens only for a distinct
                // object and never hits the kept bitmap.
                if (resultBitmap !== bitmap2) {
                    resultBitmap.recycle()
                }
                resultBitmap = bitmap2
                bitmap = resultBitmap
            }
        }


        //裁剪
        var aspect: Float = host.config.aspectWidth * 1.0f / host.config.aspectHeight
        // The width/height ratio is inverted when rotation is 90 or 270; a 3:4 config (0.75) with
        // rotation 90 becomes 1.333.
        if (rotation % 180 != 0) {
            aspect = 1 / aspect
        }
        if (bitmap != null) {
            val cropRect = RectF()
            val bitmapWidth = bitmap.width.toFloat()
            val bitmapHeight = bitmap.height.toFloat()
            // An empty bitmap, or a NaN or non-positive ratio, keeps the whole frame. For example,
            // 0/0 gives NaN when both aspect values are 0.
            if (bitmapWidth <= 0 || bitmapHeight <= 0 || java.lang.Double.isNaN(aspect.toDouble()) || aspect.toDouble() <= 0) {
                cropRect.set(0f, 0f, maxOf(bitmapWidth, 0f), maxOf(bitmapHeight, 0f))
            } else {
                // Centre crop: a target narrower than the bitmap trims width, otherwise height.
                // For example, target 1.0 on 4000×3000 keeps width 3000 from x 500, and on
                // 3000×4000 it keeps height 3000 from y 500.
                if (aspect < bitmapWidth * 1.0 / bitmapHeight) {
                    // 需要对宽度进行裁剪
                    cropRect.top = 0f
                    cropRect.bottom = bitmapHeight
                    val cropWidth = (cropRect.height() * aspect.toDouble()).toFloat()
                    cropRect.left = (bitmapWidth - cropWidth) / 2f
                    cropRect.right = cropRect.left + cropWidth
                } else {
                    // 需要对高度进行裁剪
                    cropRect.left = 0f
                    cropRect.right = bitmapWidth
                    val cropHeight = (cropRect.width() / aspect.toDouble()).toFloat()
                    cropRect.top = (bitmapHeight - cropHeight) / 2f
                    cropRect.bottom = cropRect.top + cropHeight
                }
            }
            // Truncation to int plus clamping keeps the rectangle inside the bitmap, as
            // createBitmap requires; a left edge of 499.6 becomes 499.
            var left = cropRect.left.toInt()
            var top = cropRect.top.toInt()
            var cropWidth = cropRect.width().toInt()
            var cropHeight = cropRect.height().toInt()
            if (left < 0) {
                left = 0
            }
            if (left + cropWidth > bitmap.width) {
                cropWidth = bitmap.width - left
            }
            if (top < 0) {
                top = 0
            }
            if (top + cropHeight > bitmap.height) {
                cropHeight = bitmap.height - top
            }
            val newBitmap: Bitmap?
            try {
                // A rectangle covering the whole immutable bitmap can return the same object,
                // hence the identity check. On OutOfMemoryError or any other exception the
                // uncropped bitmap is kept.
                newBitmap = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight)
                if (bitmap !== newBitmap) {
                    bitmap.recycle()
                }
                bitmap = newBitmap
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                System.gc()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The PhotoResult carries the constructor's rotation, not the orientation the image
        // reported.
        if (!AppHelpers.isBitmapUsable(bitmap)) {
            callback.accept(null)
        } else {
            callback.accept(PhotoResult(bitmap, rotation))
        }
    }


    /**
     * Capture errors reach the consumer as the same null as failed conversions, so the two cannot
     * be told apart.
     */
    override fun onError(exception: ImageCaptureException) {
        super.onError(exception)
        exception.printStackTrace()
        callback.accept(null)
    }
}
