package decode

/** One request to a [DecodeLoop]: show the frame at timeUs, after a seek when [seek] is true. */
class DecodeRequest(
    @JvmField val timeUs: Long,
    @JvmField val seek: Boolean,
)
