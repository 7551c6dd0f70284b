package decode

import app.media2.MediaDecoder
import java.util.concurrent.LinkedBlockingQueue

/**
 * State of a decode worker: the requests it takes in order, the decoder, and where it stands.
 * The loop itself runs as RecordCallback's default kind; [onRender] draws the frame decoded for a
 * time.
 */
class DecodeLoop(
    @JvmField val decoder: MediaDecoder,
    private val onRender: (Long) -> Unit,
) {
    @Volatile
    @JvmField
    var finished = false

    @JvmField
    val requests = LinkedBlockingQueue<DecodeRequest>()

    @JvmField
    var paused = false

    @JvmField
    var lastSeekUs = -1L

    @JvmField
    var lastRequestUs = -1L

    fun render(timeUs: Long) {
        onRender(timeUs)
    }
}
