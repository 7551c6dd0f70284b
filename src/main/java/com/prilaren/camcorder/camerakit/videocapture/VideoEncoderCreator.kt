/*
 * Creates an H.264 (AVC) video encoder through MediaCodec's type lookup.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.media.MediaCodec
import android.media.MediaFormat

object VideoEncoderCreator {
    fun create(): MediaCodec {
        return MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
    }
}
