package com.prilaren.camcorder.util.live

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import com.google.common.collect.s0_2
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
import java.util.Arrays
import java.util.stream.Stream
import kotlin.jvm.internal.l_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LivePhotoExporter(val context: Context) {

    lateinit var videoStream: FileInputStream
    var sourceUri: Uri? = null
    var projectId: Long? = null
    var coverBitmap: Bitmap? = null

    val dir = Environment.getExternalStorageDirectory().path + File.separator

    suspend fun runExport(): LivePhotoExporter {
        if (!::videoStream.isInitialized) {
            throw RuntimeException("Invalid source video stream")
        }

        // The cover must be given explicitly when there is no sourceUri, because neither writer
        // can produce a cover from the video stream.
        if (coverBitmap == null && sourceUri == null) {
            throw RuntimeException("通过FileInputStream设置source，必须手动指定封面")
        }

        withContext(Dispatchers.IO) {
            // Android O and later take the motion-photo path; older releases write the micro-video
            // layout byte by byte.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                writeMotionPhotoMetadata(this@LivePhotoExporter)
            } else {
                writeMicroVideoFile(this@LivePhotoExporter)
            }
        }
        return this
    }

    /**
     * Both fields come from the same path, so the stream and the URI always name the same file.
     */
    fun setSourcePath(path: String) {
        videoStream = FileInputStream(path)
        sourceUri = Uri.parse(path)
    }

    private suspend fun writeLiveStreams(exporter: LivePhotoExporter) {
        val livePhoto = HonorLivePhoto()

        val coverTmp = File(exporter.context.filesDir, "tmp.jpg")
        val tmpStream = FileOutputStream(coverTmp)
        exporter.coverBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, tmpStream)
        tmpStream.close()

        // FileOutputStream creates the file even when coverBitmap is null, so this branch is still
        // taken; the photo stream is then empty.
        if (coverTmp.exists()) {
            val photoStream = FileInputStream(coverTmp)
            val duration = withContext(Dispatchers.IO) {
                VideoDurationLoader(exporter.videoStream)
            }
            // The duration loader has read from this stream, so it is closed and a fresh stream is
            // opened below. finishLiveStreams sizes its copy with available(), which counts only
            // the bytes left after the current position.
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

    private fun finishLiveStreams(exporter: LivePhotoExporter, livePhoto: HonorLivePhoto) {
        val project = exporter.projectId
        val parent = exporter.context
        // Without a project, every export goes to the same file in filesDir and replaces the
        // previous one.
        val destination: File =
            if (project == null)
                File(parent.filesDir, "MVIMG_live_output_MP.jpg")
            else
                File(Project.getImagePath(project))
        val path: String = destination.absolutePath

        val photo = livePhoto.photo
        val video = livePhoto.video
        // With no photo, no video or no positive duration, nothing is written and no error is
        // raised.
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
        if (outFile.exists() || outFile.createNewFile()) {
            val output: OutputStream = FileOutputStream(outFile)
            var total: Long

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

            // One-digit indexes are zero-padded to two digits, so 3 becomes "03" and 12 stays
            // "12".
            contentBuilder.append(
                if (livePhoto.frameIndex < 10L) "0" + livePhoto.frameIndex else livePhoto.frameIndex
            )
            for (i in 0 until 20 - contentBuilder.length) {
                contentBuilder.append(" ")
            }

            contentBuilder.append(livePhoto.start)
            contentBuilder.append(":")
            contentBuilder.append(livePhoto.duration)
            for (i in 0 until 40 - contentBuilder.length) {
                contentBuilder.append(" ")
            }

            // The LIVE_ value is the video length plus 20.
            total += 20L
            contentBuilder.append("LIVE_" + total)
            for (i in 0 until 60 - contentBuilder.length) {
                contentBuilder.append(" ")
            }

            val completeContent = contentBuilder.toString()
            output.write(completeContent.toByteArray())
            output.flush()
            total = contentBuilder.length.toLong()

            output.close()
        }
    }

    private suspend fun writeMicroVideoFile(exporter: LivePhotoExporter) {
        val project = exporter.projectId
        val parent = exporter.context
        val destination: File =
            if (project == null)
                File(parent.filesDir, "MVIMG_live_output_MP.jpg")
            else
                File(Project.getImagePath(project))

        val output = FileOutputStream(destination)
        // FileChannel.transferTo with an explicit position does not use or move the channel's
        // position. The copy below therefore still starts at byte 0 after VideoRotationLoader has
        // read the stream.
        val videoChannel = exporter.videoStream.channel
        val outChannel = output.channel
        var videoSize = videoChannel.size()

        val rotationDegree = withContext(Dispatchers.IO) {
            VideoRotationLoader(exporter.videoStream)
        }

        // A JPEG starts with the SOI marker 0xFFD8. The cover's own SOI is skipped when it is
        // appended further down.
        val buffer = intsToBytes(
            0xff, 0xd8
        )
        output.write(buffer, 0, buffer.size)

        // APP1 marker followed by the segment length (high byte, low byte)
        val header = intArrayOf(0xff, 0xe1, 0x01, 0x91)
        // MicroVideoOffset is counted back from the end of the file. This matches the layout only
        // because the video is the last thing written.
        val xmp = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 5.1.0-jc003\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"><rdf:Description rdf:about=\"\"xmlns:GCamera=\"http://ns.google.com/photos/1.0/camera/\" GCamera:MicroVideo=\"1\" GCamera:MicroVideoVersion=\"1\" GCamera:MicroVideoOffset=\"$videoSize\" GCamera:Size=\"$videoSize\" GCamera:MicroVideoPresentationTimestampUs=\"1000000\" GCamera:CameraType=\"0\"/></rdf:RDF></x:xmpmeta>"
        val xmpBytes = xmp.toByteArray()
        val magicBytes = "http://ns.adobe.com/xap/1.0/".toByteArray()
        // The length field counts itself (2 bytes), the identifier, its terminating zero byte and
        // the XMP. Example: 28 + 600 + 3 = 631, giving header[2] = 2 and header[3] = 119. The
        // field is two bytes, so the total has to stay at or below 65535.
        var segmentLength = magicBytes.size + xmpBytes.size + 3
        header[2] = segmentLength / 256
        header[3] = segmentLength % 256
        output.write(intsToBytes(*header))
        output.write(magicBytes)
        output.write(0x00)
        output.write(xmpBytes)

        exporter.coverBitmap?.let {
            val coverTmp = File(exporter.context.filesDir, "tmp.jpg")
            val tmpStream = FileOutputStream(coverTmp)
            // An odd multiple of 90° rotates the cover by 180°; 0° or 180° rotates it by 270°.
            val cover = rotateBitmap(it, if (rotationDegree % 180 != 0) 180f else 270f)
            cover.compress(Bitmap.CompressFormat.JPEG, 100, tmpStream)
            // rotateBitmap can return its argument unchanged, and in that case the caller's bitmap
            // must not be recycled.
            if (cover != it) {
                cover.recycle()
            }
            it.compress(Bitmap.CompressFormat.JPEG, 100, tmpStream)
            tmpStream.close()

            // Append the cover without its SOI marker
            val tmpInput = FileInputStream(coverTmp)
            val tmpChannel = tmpInput.channel
            tmpChannel.transferTo(
                2L, tmpChannel.size() - 2L, outChannel
            )
            tmpInput.close()
        }

        videoChannel.transferTo(0L, videoSize, outChannel)
        output.close()
        // Width and height swap along with the rotation chosen for the cover. With no cover, both
        // are written as 0.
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

        val meta = ExifInterface(destination)
        meta.setAttribute("ImageWidth", (width ?: 0).toString())
        meta.setAttribute("ImageLength", (height ?: 0).toString())
        // A rotation of 0° or 180° is tagged ROTATE_90; any other value is tagged ROTATE_180.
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

    private fun writeMotionPhotoMetadata(exporter: LivePhotoExporter) {
        val project = exporter.projectId
        val parent = exporter.context
        val destination: File =
            if (project == null)
                File(parent.filesDir, "MVIMG_live_output_MP.jpg")
            else
                File(Project.getImagePath(project))
        // The cover and the video are written here first. The XMP is then added by rewriting this
        // file into xmpDest, which is renamed over it.
        val output = FileOutputStream(destination)
        exporter.coverBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, output)

        val videoChannel = exporter.videoStream.channel
        val outChannel = output.channel
        var videoSize = videoChannel.size()
        videoChannel.transferTo(0L, videoSize, outChannel)

        output.close()

        val parentDir = destination.parentFile
        val xmpDest = File(parentDir, "MVIMG_live_output_xmp_MP.jpg")
        val xmpOs = FileOutputStream(xmpDest)
        val ns = "        xmlns:GCamera=\"http://ns.google.com/photos/1.0/camera/\"\n"
        val ns1 = "       xmlns:MiCamera=\"http://ns.xiaomi.com/photos/1.0/camera/\"\n"

        // As in the micro-video layout, the offset equals the video size because the video sits at
        // the very end of the file.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Split the JPEG into its pieces
            val xmpRewriter = k8.d()
            val source = u9.j_2.m(destination)
            val pieces = ArrayList<k8.a_2>()
            val segments = ArrayList<Any>()
            val visitor = q4.e_2(xmpRewriter, pieces, segments, 20)
            g8.h_2(0).c(source, visitor)

            // Drop the segments matched by the rewriter's filter
            val filter = k8.d.d
            val keptPieces = ArrayList<k8.a_2>()
            for (piece in pieces) {
                if (piece is k8.c_2) {
                    // 65505 is 0xFFE1 (APP1) and 65517 is 0xFFED (APP13). Matching segments are
                    // dropped so that only the XMP built below remains.
                    val matches = when (filter.a) {
                        11 -> piece.a == 65505 && a8.g_2.l(piece.d, g8.a_2.d)
                        else -> if (piece.a != 65517) {
                            false
                        } else {
                            i8.b()
                            i8.b.c(piece.d)
                        }
                    }
                    if (!matches) {
                        keptPieces.add(piece)
                    }
                    continue
                }
                keptPieces.add(piece)
            }

            // Build APP1 XMP segments from the XML
            val xmpSegments = ArrayList<k8.c_2>()
            val xmpBytes = xmp.toByteArray(StandardCharsets.UTF_8)
            var index = 0
            while (index < xmpBytes.size) {
                // The XMP built above is well under 65535 bytes, so this loop produces a single
                // segment.
                val segmentSize = Math.min(xmpBytes.size, 65535)
                val segmentStream = ByteArrayOutputStream()
                g8.a_2.d.b(segmentStream)
                segmentStream.write(xmpBytes, index, segmentSize)
                val segmentData = segmentStream.toByteArray()
                val segmentOrder = k8.d.c
                val markerBytes = i7.a_2.K(segmentOrder, 65505.toShort())
                // The stored length includes its own two bytes.
                val lengthBytes = i7.a_2.K(segmentOrder, (segmentData.size + 2).toShort())
                xmpSegments.add(k8.c_2(65505, markerBytes, lengthBytes, segmentData))
                index += segmentSize
            }

            // Insert them after the last APPn segment
            var lastAppIndex = -1
            for (i in 0 until keptPieces.size) {
                val piece = keptPieces[i]
                if (piece is k8.c_2) {
                    val marker = piece.a
                    // 65504..65519 is 0xFFE0..0xFFEF, the APP0 to APP15 markers.
                    if (marker in 65504..65519) {
                        lastAppIndex = i
                    }
                }
            }
            val newPieces = ArrayList<k8.a_2>(keptPieces)
            // With no APPn segment, the XMP goes right after the first piece. A file with no
            // pieces at all is rejected.
            if (lastAppIndex == -1) {
                if (keptPieces.isEmpty()) {
                    throw z7.f_2("JPEG file has no APP segments.")
                }
                newPieces.addAll(1, xmpSegments)
            } else {
                lastAppIndex++
                newPieces.addAll(lastAppIndex, xmpSegments)
            }
            DataOutputStream(xmpOs).use { dataStream ->
                g8.a_2.e.b(dataStream)
                for (piece in newPieces) {
                    piece.a(dataStream)
                }
            }
        } else {
            // This builds the same SOI + APP1 + XMP header as writeMicroVideoFile, then appends
            // the file written above.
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
            val xmpVideoLength = xmpVideoChannel.size() - skip
            xmpVideoChannel.transferTo(
                skip, xmpVideoLength, xmpOs.channel
            )
            xmpVideoStream.close()
        }
        xmpOs.close()
        xmpDest.renameTo(destination)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The EXIF rewrite below runs only on devices whose manufacturer is reported as
            // xiaomi.
            val manufacturer = Build.MANUFACTURER.lowercase()
            if ("xiaomi" == manufacturer) {
                val source = u9.j_2.m(destination)
                // Guess the image format from its leading magic numbers
                val format: z7.c_2 = source.p().use { input ->
                    val first = input.read()
                    val second = input.read()
                    if (first < 0 || second < 0) {
                        throw IllegalArgumentException("Couldn't read magic numbers to guess format.")
                    }
                    val magic = intArrayOf(first and 0xff, second and 0xff)
                    when {
                        l_2.c(l_2.n, magic) -> return@use z7.d.GIF
                        l_2.c(l_2.o_3, magic) -> return@use z7.d.PNG
                        l_2.c(l_2.p, magic) -> return@use z7.d.JPEG
                        l_2.c(l_2.q_3, magic) -> return@use z7.d.BMP
                        l_2.c(l_2.r, magic) -> return@use z7.d.TIFF
                        l_2.c(l_2.s, magic) -> return@use z7.d.TIFF
                        l_2.c(l_2.u, magic) -> return@use z7.d.PSD
                        l_2.c(l_2.t, magic) -> return@use z7.d.PAM
                        l_2.c(l_2.v, magic) -> return@use z7.d.PBM
                        l_2.c(l_2.w, magic) -> return@use z7.d.PBM
                        l_2.c(l_2.x, magic) -> return@use z7.d.PGM
                        l_2.c(l_2.y, magic) -> return@use z7.d.PGM
                        l_2.c(l_2.z, magic) -> return@use z7.d.PPM
                        l_2.c(l_2.A, magic) -> return@use z7.d.PPM
                        l_2.c(l_2.B, magic) -> {
                            val third = input.read()
                            val fourth = input.read()
                            if (third < 0 || fourth < 0) {
                                throw IllegalArgumentException("Couldn't read magic numbers to guess format.")
                            }
                            val nextMagic = intArrayOf(third and 0xff, fourth and 0xff)
                            if (l_2.c(l_2.C, nextMagic)) {
                                return@use z7.d.JBIG2
                            }
                        }
                        l_2.c(l_2.D, magic) -> return@use z7.d.ICNS
                        l_2.c(l_2.E, magic) -> return@use z7.d.DCX
                        l_2.c(l_2.F, magic) -> return@use z7.d.RGBE
                        l_2.c(l_2.G, magic) -> {
                            val third = input.read()
                            val fourth = input.read()
                            if (third < 0 || fourth < 0) {
                                throw IllegalArgumentException("Couldn't read magic numbers to guess format.")
                            }
                            val nextMagic = intArrayOf(third and 0xff, fourth and 0xff)
                            if (l_2.c(l_2.H, nextMagic)) {
                                // The first four-byte read is only skipped past; the second read
                                // is the one that is compared.
                                val riff = ByteArray(4)
                                if (input.read(riff) < 4) {
                                    throw IllegalArgumentException("Couldn't read magic numbers to guess format.")
                                }
                                if (input.read(riff) == 4 && Arrays.equals(l_2.I, riff)) {
                                    return@use z7.d.WEBP
                                }
                            }
                        }
                    }
                    // When no magic number matched, each known format's own test is tried, and
                    // UNKNOWN is the result if none accepts the file.
                    Stream.of(*z7.d.values()).filter(z7.e_2(source, 0)).findFirst()
                        .orElse(z7.d.UNKNOWN)
                }

                val parser: z7.a_2 = if (format != z7.d.UNKNOWN) {
                    com.bumptech.glide.e_2.R(z8.b(format, 0), s0_2(format, 2))
                } else {
                    // An unrecognized format can only be parsed through the file name, so a source
                    // without one fails here.
                    val fileName = source.b_3 as String?
                        ?: throw IllegalArgumentException("Can't parse this format.")
                    com.bumptech.glide.e_2.R(z8.b(fileName, 1), s0_2(fileName, 3))
                }
                val metadata = parser.e(source, null) as g8.b?

                // Copy the existing EXIF directories into an editable output set
                var outputSet: u8.j_2? = null
                val exif = metadata?.b_3
                if (exif != null) {
                    val sourceOrder = (exif.c.b as q8.m_2).d
                    val copiedSet = u8.j_2(sourceOrder)
                    for (item in ArrayList(exif.a)) {
                        val directory = item as q8.n_2
                        // Directories and fields that are already in the copy are skipped, so the
                        // first occurrence wins.
                        if (copiedSet.f(directory.c) != null) {
                            continue
                        }
                        val outputDirectory: u8.h_2 = try {
                            val created = u8.h_2(directory.c, sourceOrder)
                            for (entry in ArrayList(directory.a)) {
                                val field = (entry as q8.o_2).c
                                if (created.i(field.b) != null) {
                                    continue
                                }
                                val tagInfo = field.a
                                if (tagInfo.f) {
                                    continue
                                }
                                val fieldType = field.d
                                val bytes = tagInfo.a(fieldType, tagInfo.c(field), sourceOrder)
                                val count = bytes.size / fieldType.c
                                val outputField = u8.i_2(field.b, tagInfo, fieldType, count, bytes)
                                outputField.g = field.i
                                created.h(outputField)
                            }
                            val sourceDirectory = directory.d
                            created.g = sourceDirectory.g
                            created.f = sourceDirectory.e
                            created
                        } catch (e: z7.f_2) {
                            throw z7.f_2(e.message, e)
                        }
                        copiedSet.b(outputDirectory)
                    }
                    outputSet = copiedSet
                }
                // With no EXIF in the file, a fresh set is started in a default byte order.
                if (outputSet == null) {
                    outputSet = u8.j_2(r8.q_2.a)
                }

                // Remove any existing live photo tag
                val livePhotoTag = t8.b(34967, 4, "livephoto", r8.r_2.EXIF_DIRECTORY_SUB_IFD)
                // Every existing copy of tag 34967 is removed from every directory, so only the
                // single value added below survives.
                if (outputSet.g(livePhotoTag) != null) {
                    for (directory in outputSet.b_3 as ArrayList<u8.h_2>) {
                        val matches = ArrayList<u8.i_2>()
                        val fields = directory.c
                        for (field in fields as ArrayList<u8.i_2>) {
                            if (field.a == livePhotoTag.b) {
                                matches.add(field)
                            }
                        }
                        fields.removeAll(matches)
                    }
                }

                val tag = outputSet.h()
                val annotationTag: t8.a_2 = t8.b(547, 11, "", r8.r_2.EXIF_DIRECTORY_SUB_IFD)
                val annotationCount = annotationTag.d
                if (annotationCount != 1) {
                    throw z7.f_2("Tag expects $annotationCount value(s), not 1")
                }
                val annotationBytes = ByteArray(4)
                i7.a_2.H(0, 0, tag.d, annotationBytes)
                tag.h(u8.i_2(annotationTag.b, annotationTag, s8.a_2.g, 1, annotationBytes))

                val widthDirectory = outputSet.h()
                val widthTag = t8.b(256, 20, "", r8.r_2.EXIF_DIRECTORY_IFD0)
                // Dimensions are narrowed to Short, so values above 32767 wrap. This path also
                // requires coverBitmap to be non-null.
                widthDirectory.g(widthTag, exporter.coverBitmap!!.width.toShort())

                val lengthDirectory = outputSet.h()
                val lengthTag = t8.b(257, 20, "", r8.r_2.EXIF_DIRECTORY_IFD0)
                lengthDirectory.g(lengthTag, exporter.coverBitmap!!.height.toShort())

                outputSet.h()
                // Directory -2 receives the live photo flag and is created when the set lacks it.
                var liveDirectory = outputSet.f(-2)
                val outputOrder = outputSet.a
                if (liveDirectory == null) {
                    liveDirectory = u8.h_2(-2, outputOrder)
                    outputSet.b(liveDirectory)
                }
                val liveCount = livePhotoTag.d
                if (liveCount != 1) {
                    throw z7.f_2("Tag expects $liveCount value(s), not 1")
                }
                liveDirectory.h(u8.i_2(livePhotoTag.b, livePhotoTag, s8.a_2.d, 1, byteArrayOf(1)))

                val outputTmp = File(parent.filesDir, "xiaomi_exif_output.jpg")
                val outputStream = FileOutputStream(outputTmp)

                // Split the JPEG again, keeping its existing EXIF segments
                val exifRewriter: a8.f_2 = g8.h_2(1)
                val exifSource = u9.j_2.m(destination)
                val exifPieces = ArrayList<h8.a_2>()
                val exifSegments = ArrayList<h8.c_2>()
                val exifVisitor = q4.e_2(exifRewriter, exifPieces, exifSegments, 19)
                g8.h_2(0).c(exifSource, exifVisitor)
                // The old EXIF payload is passed on without its first 6 bytes. With no EXIF
                // segment, the writer starts from an empty TIFF block.
                val writer: k.h_2 = if (exifSegments.isNotEmpty()) {
                    // Skip the 6-byte EXIF identifier
                    val oldExif = exifSegments[0].d
                    val oldLength = oldExif.size - 6
                    val oldTiff = a8.c_2.c(oldLength)
                    System.arraycopy(oldExif, 6, oldTiff, 0, oldLength)
                    u8.f_2(outputOrder, oldTiff)
                } else {
                    u8.g_2(outputOrder)
                }

                val exifBytesStream = ByteArrayOutputStream()
                g8.a_2.c.b(exifBytesStream)
                exifBytesStream.write(0)
                exifBytesStream.write(0)
                writer.g(exifBytesStream, outputSet)
                val newExif = exifBytesStream.toByteArray()

                // Write the pieces back, replacing the first EXIF segment with the new one
                DataOutputStream(outputStream).use { dataStream ->
                    g8.a_2.e.b(dataStream)
                    var hasExif = false
                    for (piece in exifPieces) {
                        if (piece is h8.d) {
                            hasExif = true
                            break
                        }
                    }
                    var exifWritten: Boolean
                    // When the file has no EXIF segment, one is inserted after a leading 65504
                    // (APP0) piece, or at the front otherwise. exifWritten stays false so that the
                    // loop below fills it in.
                    if (!hasExif && newExif != null) {
                        // -31 as a 16-bit value is 0xFFE1, the APP1 marker.
                        val markerBytes = i7.a_2.K(exifRewriter.a, (-31).toShort())
                        if (newExif.size > 65535) {
                            throw z7.g_2("APP1 Segment is too long: " + newExif.size)
                        }
                        val lengthBytes = i7.a_2.K(exifRewriter.a, (newExif.size + 2).toShort())
                        exifWritten = false
                        val insertAt = if ((exifPieces[0] as h8.c_2).a == 65504) 1 else 0
                        exifPieces.add(insertAt, h8.d(65505, markerBytes, lengthBytes, newExif))
                    } else {
                        exifWritten = false
                    }
                    for (piece in exifPieces) {
                        if (piece is h8.d) {
                            // Only the first EXIF piece is replaced with the new data; any later
                            // EXIF pieces are dropped.
                            if (exifWritten) {
                                continue
                            }
                            if (newExif != null) {
                                val markerBytes = i7.a_2.K(exifRewriter.a, (-31).toShort())
                                if (newExif.size > 65535) {
                                    throw z7.g_2("APP1 Segment is too long: " + newExif.size)
                                }
                                val lengthBytes = i7.a_2.K(exifRewriter.a, (newExif.size + 2).toShort())
                                dataStream.write(markerBytes)
                                dataStream.write(lengthBytes)
                                dataStream.write(newExif)
                            }
                            exifWritten = true
                            continue
                        }
                        piece.a(dataStream)
                    }
                }
                outputStream.close()

                // The rewritten file replaces destination, as xmpDest did above.
                outputTmp.renameTo(destination)
            }
        }
    }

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

    private fun intsToBytes(vararg ints: Int): ByteArray {
        val bytes = ByteArray(ints.size)
        for (i in ints.indices) {
            // toByte keeps only the low 8 bits, so 0xff becomes -1.
            bytes[i] = ints[i].toByte()
        }
        return bytes
    }

    fun releaseResources(exporter: LivePhotoExporter) {
        // A bitmap that is already recycled is only dropped, never recycled a second time.
        if (exporter.coverBitmap?.isRecycled == true) {
            exporter.coverBitmap = null
        } else {
            exporter.coverBitmap?.recycle()
            exporter.coverBitmap = null
        }

        // Throws if no video stream was ever set, because videoStream is lateinit.
        exporter.videoStream.close()
    }
}
