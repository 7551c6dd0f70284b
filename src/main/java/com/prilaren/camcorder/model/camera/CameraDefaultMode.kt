/*
 * Mutable pair of a mode number and a live flag.
 */
package com.prilaren.camcorder.model.camera

data class CameraDefaultMode(
    var mode: Int,
    var useLive: Boolean
)
