package com.prilaren.camcorder.activity

/**
 * Which screen opened the album picker.
 */
enum class AlbumSource {
    FROM_CAMERA,
    FROM_PROJECT,
    FROM_SLIDE,
}
