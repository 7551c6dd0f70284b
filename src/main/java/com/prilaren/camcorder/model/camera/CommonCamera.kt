/*
 * Describes one camera entry as an immutable data class that overrides AnalogCamera's properties,
 * requiring only id, name, res and thumb and defaulting the rest.
 */
package com.prilaren.camcorder.model.camera

import com.prilaren.camcorder.model.Localizable

/**
 * Data class equality and copy() cover every constructor property, and type defaults to this
 * class's name.
 */
data class CommonCamera(
    override val id: String,
    override val name: Localizable,
    override val res: List<String>,
    override val thumb: String,
    override val pro: Boolean = false,
    override val online: Boolean = true,
    override val type: String = "CommonCamera",
    override val minVersion: Int = 1,
    override val video: Boolean = true,
    override val supportPhotoMode: Boolean = false,
    override val supportLiveMode: Boolean = true,
    override val frameRate: Int = 30,
    override val condition: String? = null,
    override val defaultFrame: String = "none",
    override val recordToUnlock: Boolean = false,
    override val recordSuccessCntToUnlock: Int = -1,
) : AnalogCamera()
