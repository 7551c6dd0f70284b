/*
 * Loads a video's metadata, builds a VideoPlayer from it and the display pixel count, wraps that
 * in a Dimensions set to the display size, and seeks with times wrapped into the duration.
 */
package app.effect3

import app.layer.Dimensions
import media.MediaCategory
import app.altatia.Texture2DFramebufferPool
import vplayer.render.VideoPlayer
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata

class VideoFrameReader(
    texturePool: Texture2DFramebufferPool,
    videoPath: String
) {

    val dimensions = run {
        val metadata = MediaMetadata.create(MediaCategory.VIDEO, videoPath, null)
        val width = metadata.displayWidth
        // For a 1920 by 1080 display this gives 2073600.
        val pixelCount = metadata.displayHeight * width
        val effect = VideoPlayer(metadata, pixelCount)
        Dimensions(texturePool, effect).apply {
            setSize(metadata.displayWidth, metadata.displayHeight)
        }
    }

    /**
     * For example seek(25) with durationS 10 seeks to 5; a negative time stays negative, since
     * Kotlin's % keeps the dividend's sign.
     */
    fun seek(time: Long) {
        val effect = dimensions.effect
        // Wrap the requested time into the video's duration so playback loops.
        effect.seekTo(time % effect.metadata.durationS)
    }
}
