package com.prilaren.camcorder.helper

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.FileInputStream

/**
 * Duration of the video in the stream, in ms; 0 when it can't be read.
 */
fun VideoDurationLoader(stream: FileInputStream): Long = readVideoMetadata(stream, MediaMetadataRetriever.METADATA_KEY_DURATION)

/**
 * Rotation of the video in the stream, in degrees; 0 when it can't be read.
 */
fun VideoRotationLoader(stream: FileInputStream): Int =
    readVideoMetadata(stream, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toInt()

private fun readVideoMetadata(stream: FileInputStream, key: Int): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(stream.fd)
        retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    } finally {
        try {
            retriever.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * The frame of the video at path closest to timeUs; null when it can't be read.
 */
class VideoFrameLoader(private val path: String, private val timeUs: Long) : () -> Bitmap? {
    override fun invoke(): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
