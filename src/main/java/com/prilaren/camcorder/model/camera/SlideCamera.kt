/*
 * Camera variant whose type defaults to SlideCamera, adding media count bounds that default to 1
 * and 100.
 */
package com.prilaren.camcorder.model.camera

import com.prilaren.camcorder.model.Localizable

/**
 * Because type is the first parameter, positional construction must supply it before id.
 */
data class SlideCamera(
    override val type: String = "SlideCamera",
    override val id: String,
    override val name: Localizable,
    override val res: List<String>,
    override val thumb: String,
    override val pro: Boolean = false,
    override val online: Boolean = true,
    override val minVersion: Int = 1,
    val minMediaCnt: Int = 1,
    val maxMediaCnt: Int = 100,
): AnalogCamera()
