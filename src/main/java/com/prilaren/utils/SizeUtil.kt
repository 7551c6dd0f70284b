package com.prilaren.utils

/** Size helpers for whole-pixel inputs. */
object SizeUtil {

    /** The largest width and height of the given aspect ratio (width / height) inside width x height. */
    @JvmStatic
    fun adjustToAspect(width: Int, height: Int, ratio: Float): FloatArray =
        AppUtils.adjustToAspect(width.toFloat(), height.toFloat(), ratio)
}
