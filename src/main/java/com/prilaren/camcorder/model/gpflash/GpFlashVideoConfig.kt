/*
 * Describes one flash video by a video path and a thumbnail path, a second pair suffixed Ipad, and
 * a Localizable description.
 */
package com.prilaren.camcorder.model.gpflash

import com.prilaren.camcorder.model.Localizable

data class GpFlashVideoConfig(
    val videoPath: String,
    val thumbPath: String,
    val videoPathIpad: String,
    val thumbPathIpad: String,
    val desc: Localizable,
)
