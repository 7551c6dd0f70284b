package imageconvert

/** A captured image that could not be turned into JPEG bytes. */
class ImageConvertException(message: String) : Exception(message)
