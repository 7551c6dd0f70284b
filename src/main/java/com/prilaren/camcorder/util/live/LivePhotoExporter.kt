/*
 * Packs a cover image and a video into one JPEG file, tagged with XMP and, on some devices, EXIF
 * metadata, so the file can be read as a motion photo. Callers set videoStream (directly or
 * through setSourcePath), coverBitmap and optionally projectId, then call runExport. runExport
 * checks these inputs and, on the IO dispatcher, runs writeMotionPhotoMetadata on API 26 and above
 * or writeMicroVideoFile below that. writeLiveStreams and finishLiveStreams build a different
 * layout: photo, then video, then a 60-byte text trailer. releaseResources recycles the cover and
 * closes the video stream once the export is done.
 */
package com.prilaren.camcorder.util.live

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import com.prilaren.camcorder.helper.VideoDurationLoader
import com.prilaren.camcorder.helper.VideoRotationLoader
import com.prilaren.camcorder.model.Project
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.imaging.Imaging
import org.apache.commons.imaging.bytesource.ByteSource
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter
import org.apache.commons.imaging.formats.jpeg.xmp.JpegXmpRewriter
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoFloat
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoLong
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoShort
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet

/**
 * The context supplies filesDir for the temporary and default output files, and the content
 * resolver used to reopen the source.
 */
class LivePhotoExporter(val context: Context) {

    /**
     * The video stream must be set before runExport. The writers copy it with channel.transferTo
     * from absolute position 0, so its current read position does not change what is copied.
     */
    lateinit var videoStream: FileInputStream
    /**
     * setSourcePath sets this to the parsed file path. writeLiveStreams reopens the video through
     * it, and falls back to the Uri's path when the resolver can't open it.
     */
    var sourceUri: Uri? = null
    /**
     * When null, the output goes to a fixed name in filesDir. Otherwise it goes to
     * Project.getImagePath for this id.
     */
    var projectId: Long? = null
    var coverBitmap: Bitmap? = null

    val dir = Environment.getExternalStorageDirectory().path + File.separator

    /**
     * Returns this so calls can be chained. It throws when no stream was set, or when both cover
     * and Uri are null. When a Uri is set but the cover is null, it returns without writing
     * anything.
     */
    suspend fun runExport(): LivePhotoExporter {
        // Reading an uninitialized lateinit property would throw
        // UninitializedPropertyAccessException. The isInitialized check lets the method raise its
        // own error first.
        if (!::videoStream.isInitialized) {
            throw RuntimeException("Invalid source video stream")
        }

        if (coverBitmap == null && sourceUri == null) {
            throw RuntimeException("通过FileInputStream设置source，必须手动指定封面")
        }
        // Without a cover nothing is written; the callers take the null cover as a failed export.
        if (coverBitmap == null) return this

        // Both writers do blocking file and channel I/O, so they are moved off the caller's
        // dispatcher.
        withContext(Dispatchers.IO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                writeMotionPhotoMetadata(this@LivePhotoExporter)
            } else {
                writeMicroVideoFile(this@LivePhotoExporter)
            }
        }
        return this
    }

    /**
     * The FileInputStream is opened right away, so a missing file throws here and not during the
     * export.
     */
    fun setSourcePath(path: String) {
        videoStream = FileInputStream(path)
        sourceUri = Uri.parse(path)
    }

    /**
     * Compresses the cover to tmp.jpg at quality 100 and reads the duration from the original
     * stream. It then reopens the video, fills the HonorLivePhoto and hands it to
     * finishLiveStreams. If tmp.jpg is missing, photo and video stay unset and finishLiveStreams
     * writes nothing.
     */
    private suspend fun writeLiveStreams(exporter: LivePhotoExporter) {
        val livePhoto = HonorLivePhoto()

        val coverTmp = File(exporter.context.filesDir, "tmp.jpg")
        val tmpStream = FileOutputStream(coverTmp)
        exporter.coverBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, tmpStream)
        tmpStream.close()

        if (coverTmp.exists()) {
            val photoStream = FileInputStream(coverTmp)
            val duration = withContext(Dispatchers.IO) {
                VideoDurationLoader(exporter.videoStream)
            }
            // A fresh stream is opened after the duration read because finishLiveStreams reads the
            // video from the stream's current position, not from offset 0.
            exporter.videoStream.close()
            try {
                // 使用流作为最终数据源
                val contentResolver = exporter.context.contentResolver
                val inputStream = contentResolver.openInputStream(exporter.sourceUri!!)
                exporter.videoStream = inputStream as FileInputStream
                livePhoto.photo = photoStream
                livePhoto.video = exporter.videoStream
                livePhoto.start = 0L
                livePhoto.duration = duration
            } catch (e: FileNotFoundException) {
                // 使用文件流作为最终数据源
                val videoFile = File(exporter.sourceUri!!.path!!)
                exporter.videoStream = FileInputStream(videoFile)
                livePhoto.photo = photoStream
                livePhoto.video = exporter.videoStream
                livePhoto.start = 0L
                livePhoto.duration = duration
            }
        }
        finishLiveStreams(exporter, livePhoto)
    }

    /**
     * Writes the photo bytes, then the video bytes, then an ASCII trailer to the destination. It
     * returns without writing when the photo or video is missing or the duration is not positive.
     * A negative frame index or start is clamped to 0 first.
     */
    private fun finishLiveStreams(exporter: LivePhotoExporter, livePhoto: HonorLivePhoto) {
        val project = exporter.projectId
        val parent = exporter.context
        val destination: File =
            if (project == null)
                File(parent.filesDir, "MVIMG_live_output_MP.jpg")
            else
                File(Project.getImagePath(project))
        val path: String = destination.absolutePath

        val photo = livePhoto.photo
        val video = livePhoto.video
        if (photo == null || video == null ||
            livePhoto.duration <= 0L) {
            return
        }
        if (livePhoto.frameIndex < 0) {
            livePhoto.frameIndex = 0
        }
        if (livePhoto.start < 0L) {
            livePhoto.start = 0L
        }

        val outFile = File(path)
        // FileOutputStream truncates an existing file, so a previous export at the same path is
        // overwritten.
        if (outFile.exists() || outFile.createNewFile()) {
            val output: OutputStream = FileOutputStream(outFile)
            var total: Long

            // On a file stream, available() gives the bytes left from the current position. Each
            // buffer is sized to the rest of its source and filled in a single read.
            val photoLength = photo.available()
            val photoBuffer = ByteArray(photoLength)
            photo.read(photoBuffer)
            output.write(photoBuffer, 0, photoLength)

            val videoLength = video.available()
            val videoBuffer = ByteArray(videoLength)
            video.read(videoBuffer)
            output.write(videoBuffer, 0, videoLength)
            total = videoLength.toLong()

            // 60-byte trailer: frame index, start:duration and the video length marker, space padded
            val contentBuilder = StringBuilder(60)
            contentBuilder.append("v2_f")

            // The frame index is zero-padded to two digits (3 becomes "03"). "v2_f03" is 6
            // characters, so 14 spaces bring the trailer to column 20.
            contentBuilder.append(
                if (livePhoto.frameIndex < 10L) "0" + livePhoto.frameIndex else livePhoto.frameIndex
            )
            for (i in 0 until 20 - contentBuilder.length) {
                contentBuilder.append(" ")
            }

            // With start 0 and duration 3000 this writes "0:3000". If this part grows past column
            // 40, the padding loop runs zero times and the trailer ends up longer than 60 bytes.
            contentBuilder.append(livePhoto.start)
            contentBuilder.append(":")
            contentBuilder.append(livePhoto.duration)
            for (i in 0 until 40 - contentBuilder.length) {
                contentBuilder.append(" ")
            }

            // The marker is the video length plus 20. For example, a 1000000-byte video gives
            // "LIVE_1000020".
            total += 20L
            contentBuilder.append("LIVE_" + total)
            for (i in 0 until 60 - contentBuilder.length) {
                contentBuilder.append(" ")
            }

            val completeContent = contentBuilder.toString()
            // The trailer is plain ASCII, so the default UTF-8 encoding writes one byte per
            // character.
            output.write(completeContent.toByteArray())
            output.flush()
            total = contentBuilder.length.toLong()

            output.close()
        }
    }

    /**
     * The file is laid out as SOI, an APP1 XMP segment whose offset and size equal the video size,
     * the cover JPEG without its own SOI, and then the whole video. After that, ExifInterface
     * rewrites the width, length, orientation and scene capture type.
     */
    private suspend fun writeMicroVideoFile(exporter: LivePhotoExporter) {
        val project = exporter.projectId
        val parent = exporter.context
        val destination: File =
            if (project == null)
                File(parent.filesDir, "MVIMG_live_output_MP.jpg")
            else
                File(Project.getImagePath(project))

        val output = FileOutputStream(destination)
        val videoChannel = exporter.videoStream.channel
        val outChannel = output.channel
        // size() is the whole file length, whatever the stream's position.
        var videoSize = videoChannel.size()

        val rotationDegree = withContext(Dispatchers.IO) {
            VideoRotationLoader(exporter.videoStream)
        }

        // SOI goes first so the XMP APP1 segment comes before the cover's own segments.
        val buffer = intsToBytes(
            0xff, 0xd8
        )
        output.write(buffer, 0, buffer.size)

        // APP1 marker followed by the segment length (high byte, low byte)
        val header = intArrayOf(0xff, 0xe1, 0x01, 0x91)
        val xmp = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 5.1.0-jc003\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"><rdf:Description rdf:about=\"\" xmlns:GCamera=\"http://ns.google.com/photos/1.0/camera/\" GCamera:MicroVideo=\"1\" GCamera:MicroVideoVersion=\"1\" GCamera:MicroVideoOffset=\"$videoSize\" GCamera:Size=\"$videoSize\" GCamera:MicroVideoPresentationTimestampUs=\"1000000\" GCamera:CameraType=\"0\"/></rdf:RDF></x:xmpmeta>"
        val xmpBytes = xmp.toByteArray()
        val magicBytes = "http://ns.adobe.com/xap/1.0/".toByteArray()
        // The length covers its own 2 bytes, the namespace string, its null terminator and the
        // XMP, which is where the +3 comes from. A 28-byte namespace with 600 bytes of XMP gives
        // 631, so header[2] is 2 and header[3] is 119.
        var segmentLength = magicBytes.size + xmpBytes.size + 3
        header[2] = segmentLength / 256
        header[3] = segmentLength % 256
        // intsToBytes keeps only the low 8 bits of each int, so the 0xff values become the byte
        // -1.
        output.write(intsToBytes(*header))
        output.write(magicBytes)
        output.write(0x00)
        output.write(xmpBytes)

        exporter.coverBitmap?.let {
            val coverTmp = File(exporter.context.filesDir, "tmp.jpg")
            val tmpStream = FileOutputStream(coverTmp)
            // A rotationDegree of 90 turns the cover by 180°, and a rotationDegree of 0 turns it
            // by 270°.
            val cover = rotateBitmap(it, if (rotationDegree % 180 != 0) 180f else 270f)
            cover.compress(Bitmap.CompressFormat.JPEG, 100, tmpStream)
            // rotateBitmap can hand back the input itself, so only a separate copy is recycled.
            // The caller's coverBitmap stays usable for the width and height read below.
            if (cover != it) {
                cover.recycle()
            }
            tmpStream.close()

            // Append the cover without its SOI marker
            val tmpInput = FileInputStream(coverTmp)
            val tmpChannel = tmpInput.channel
            // The first 2 bytes are the cover's SOI. They are skipped because the output already
            // starts with one.
            tmpChannel.transferTo(
                2L, tmpChannel.size() - 2L, outChannel
            )
            tmpInput.close()
        }

        videoChannel.transferTo(0L, videoSize, outChannel)
        output.close()
        // These read the unrotated cover. With rotationDegree 0 the cover was turned by 270°, so
        // the width is taken from its height; with 90 it was turned by 180° and keeps its sides.
        val width = if (rotationDegree % 180 != 0) {
            exporter.coverBitmap?.width
        } else {
            exporter.coverBitmap?.height
        }
        val height = if (rotationDegree % 180 != 0) {
            exporter.coverBitmap?.height
        } else {
            exporter.coverBitmap?.width
        }

        // saveAttributes rewrites the file on disk. A rotationDegree that is a multiple of 180
        // gets orientation 90; any other gets 180.
        val meta = ExifInterface(destination)
        meta.setAttribute("ImageWidth", (width ?: 0).toString())
        meta.setAttribute("ImageLength", (height ?: 0).toString())
        if (rotationDegree % 180 == 0) {
            meta.setAttribute(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString()
            )
        } else {
            meta.setAttribute(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_180.toString()
            )
        }
        meta.setAttribute("SceneCaptureType", "215")
        meta.saveAttributes()
    }

    /**
     * Compresses the cover into the destination, appends the whole video and closes it. It then
     * writes an XMP-tagged copy to a second file in the same directory and renames that copy over
     * the destination. For one manufacturer it also rewrites the EXIF through a temporary file in
     * filesDir.
     */
    private fun writeMotionPhotoMetadata(exporter: LivePhotoExporter) {
        val project = exporter.projectId
        val parent = exporter.context
        val destination: File =
            if (project == null)
                File(parent.filesDir, "MVIMG_live_output_MP.jpg")
            else
                File(Project.getImagePath(project))
        val output = FileOutputStream(destination)
        exporter.coverBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, output)

        val videoChannel = exporter.videoStream.channel
        val outChannel = output.channel
        var videoSize = videoChannel.size()
        videoChannel.transferTo(0L, videoSize, outChannel)

        output.close()

        val parentDir = destination.parentFile
        // The copy sits next to the destination, so renameTo only moves a file within one
        // directory.
        val xmpDest = File(parentDir, "MVIMG_live_output_xmp_MP.jpg")
        val xmpOs = FileOutputStream(xmpDest)
        val ns = "        xmlns:GCamera=\"http://ns.google.com/photos/1.0/camera/\"\n"
        val ns1 = "       xmlns:MiCamera=\"http://ns.xiaomi.com/photos/1.0/camera/\"\n"

        val param1 = "GCamera:MicroVideo=\"1\"\n" +
                "      GCamera:MicroVideoVersion=\"1\"\n" +
                "      GCamera:MicroVideoOffset=\"" + videoSize + "\"\n" +
                "      GCamera:MicroVideoPresentationTimestampUs=\"0\"" +
                "      GCamera:MotionPhoto=\"1\""

        val xmp = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 5.1.0-jc003\">\n" +
                "  <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n" +
                "    <rdf:Description rdf:about=\"\"\n" +
                ns +
                ns1 +
                "      " + param1 + "\n" +
                "      GCamera:CameraType=\"0\"\n" +
                "      MiCamera:XMPMeta=\"&lt;?xml version='1.0' encoding='UTF-8' standalone='yes' ?&gt;\"\n" +
                "      />\n" +
                "  </rdf:RDF>\n" +
                "</x:xmpmeta>"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Existing XMP segments are dropped and the new XMP goes in after the last APPn
                // segment (a file without any APPn segment is rejected).
                JpegXmpRewriter().updateXmpXml(ByteSource.file(destination), xmpOs, xmp)
            } else {
                // Same SOI and APP1 layout as writeMicroVideoFile, followed by the file written
                // above.
                val buffer = intsToBytes(
                    0xff, 0xd8
                )
                xmpOs.write(buffer, 0, buffer.size)
                val header = intArrayOf(0xff, 0xe1, 0x01, 0x91)
                val magicBytes = "http://ns.adobe.com/xap/1.0/".toByteArray()
                val xmpBytes = xmp.toByteArray()
                var segmentLength = magicBytes.size + xmpBytes.size + 3
                header[2] = segmentLength / 256
                header[3] = segmentLength % 256
                xmpOs.write(intsToBytes(*header))
                xmpOs.write(magicBytes)
                xmpOs.write(0x00)
                xmpOs.write(xmpBytes)
                // Append the written file without its SOI marker
                val xmpVideoStream = destination.inputStream()
                val xmpVideoChannel = xmpVideoStream.channel
                var skip: Long = 2L
                // The skip of 2 drops that file's SOI, so the copy holds only the SOI written just
                // above.
                val xmpVideoLength = xmpVideoChannel.size() - skip
                xmpVideoChannel.transferTo(
                    skip, xmpVideoLength, xmpOs.channel
                )
                xmpVideoStream.close()
            }
        } finally {
            xmpOs.close()
        }
        xmpDest.renameTo(destination)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The manufacturer name is lowercased before the comparison, so the match ignores
            // case.
            val manufacturer = Build.MANUFACTURER.lowercase()
            if ("xiaomi" == manufacturer) {
                val metadata = Imaging.getMetadata(destination) as JpegImageMetadata?

                // Copy the existing EXIF directories into an editable output set; with no EXIF
                // in the file, a fresh set is started in the default byte order.
                val outputSet: TiffOutputSet = metadata?.exif?.outputSet ?: TiffOutputSet()

                // Remove any existing live photo tag
                val livePhotoTag = TagInfoLong("livephoto", 34967, TiffDirectoryType.EXIF_DIRECTORY_SUB_IFD)
                // removeField is called on every directory, so the tag is cleared wherever it
                // appears in the set.
                if (outputSet.findField(livePhotoTag) != null) {
                    for (directory in outputSet.directories) {
                        directory.removeField(livePhotoTag.tag)
                    }
                }

                // Tags 256 and 257 are the TIFF ImageWidth and ImageLength. They take the cover's
                // unrotated size, stored as shorts.
                val tag = outputSet.getOrCreateRootDirectory()
                tag.add(TagInfoFloat("", 547, TiffDirectoryType.EXIF_DIRECTORY_SUB_IFD), 0f)

                tag.add(TagInfoShort("", 256, TiffDirectoryType.EXIF_DIRECTORY_IFD0), exporter.coverBitmap!!.width.toShort())
                tag.add(TagInfoShort("", 257, TiffDirectoryType.EXIF_DIRECTORY_IFD0), exporter.coverBitmap!!.height.toShort())

                // The EXIF directory receives the live photo flag and is created when the set
                // lacks it.
                outputSet.getOrCreateExifDirectory().add(livePhotoTag, 1)

                // The rewrite can't stream back into the file it reads from, so it writes to a
                // temporary file that then replaces the destination.
                val outputTmp = File(parent.filesDir, "xiaomi_exif_output.jpg")
                // The JPEG is rewritten with the new EXIF in place of its first EXIF segment (or
                // inserted after APP0 when it has none); the old EXIF data is kept where it can be.
                FileOutputStream(outputTmp).use { outputStream ->
                    ExifRewriter().updateExifMetadataLossless(ByteSource.file(destination), outputStream, outputSet)
                }

                outputTmp.renameTo(destination)
            }
        }
    }

    /**
     * Returns a filtered, rotated copy. On an IllegalStateException it returns the input
     * unchanged, which is why callers compare identities before recycling.
     */
    private fun rotateBitmap(bitmap: Bitmap, degree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree)
        return try {
            Bitmap.createBitmap(
                bitmap,
                0, 0, bitmap.width, bitmap.height,
                matrix, true
            )
        } catch (e: IllegalStateException) {
            bitmap
        }
    }

    /**
     * Narrows each int to its low byte, in the same order, so protocol bytes can be listed as
     * unsigned hex.
     */
    private fun intsToBytes(vararg ints: Int): ByteArray {
        val bytes = ByteArray(ints.size)
        for (i in ints.indices) {
            bytes[i] = ints[i].toByte()
        }
        return bytes
    }

    /**
     * Recycles the cover unless it is already recycled, always clears the field, and closes the
     * video stream. videoStream must have been set, or the lateinit access throws.
     */
    fun releaseResources(exporter: LivePhotoExporter) {
        if (exporter.coverBitmap?.isRecycled == true) {
            exporter.coverBitmap = null
        } else {
            exporter.coverBitmap?.recycle()
            exporter.coverBitmap = null
        }

        exporter.videoStream.close()
    }
}
