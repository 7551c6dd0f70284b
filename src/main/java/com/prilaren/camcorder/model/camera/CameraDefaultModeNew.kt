/*
 * A live flag plus mode numbers keyed by string.
 */
package com.prilaren.camcorder.model.camera

data class CameraDefaultModeNew(
    val useLive: Boolean,
    val modeMap: Map<String, Int>
)
