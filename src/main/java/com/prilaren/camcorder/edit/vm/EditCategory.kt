package com.prilaren.camcorder.edit.vm

/**
 * Which list the camera panel shows: cameras or frames.
 */
enum class EditCategory {
    CAMERA,
    FRAME
}
