package app.effect3

import app.layer.Dimensions
import app.media.MediaCategory
import app.altatia.Texture2DFramebufferPool
import com.prilaren.vavcomposition.effectlayer.effect.src.VideoSrcEffect
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata

class VideoFrameReader(
    texturePool: Texture2DFramebufferPool,
    videoPath: String
) {

    /**
     * Built once when the reader is constructed; the property holds the Dimensions object that
     * apply returns.
     */
    val dimensions = run {
        val metadata = MediaMetadata.a(MediaCategory.VIDEO, videoPath, null)
        val width = metadata.e()
        val pixelCount = metadata.d() * width
        val effect = VideoSrcEffect(metadata, pixelCount)
        Dimensions(texturePool, effect).apply {
            setSize(metadata.e(), metadata.d())
        }
    }

    /**
     * Kotlin's % keeps the sign of time, so a negative time stays negative, and a zero
     * effect.d_3.k throws ArithmeticException.
     */
    fun seek(time: Long) {
        val effect = dimensions.effect as VideoSrcEffect
        // Wrap the requested time into the video's duration so playback loops.
        effect.e(time % effect.d_3.k)
    }
}
