/*
 * Creates an AAC audio encoder through MediaCodec's type lookup.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.media.MediaCodec
import android.media.MediaFormat

object AudioEncoderCreator {
    fun create(): MediaCodec {
        return MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
    }
}
