package com.prilaren.camcorder.helper

/**
 * The AVC export bitrate for this device (VideoBitrateHelper.computeBitrate(false)), in kbps.
 */
object IntValueFalseProvider : () -> Int {
    override fun invoke(): Int = VideoBitrateHelper.computeBitrate(false)
}
