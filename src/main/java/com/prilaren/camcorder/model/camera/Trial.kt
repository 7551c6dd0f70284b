/*
 * Holds a preview file path and a trial count; canUpdate defaults to true when omitted.
 */
package com.prilaren.camcorder.model.camera

data class Trial(
    val previewFile: String,
    val trialTimes: Int,
    val canUpdate: Boolean = true,
)
