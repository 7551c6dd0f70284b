/*
 * Holds image and color settings for a temperature seek bar, tagged "temperatureSeekBar" as a
 * SkinReplace entry.
 */
package com.prilaren.camcorder.model.skin

data class SkinTemperatureSeekBarConfig(
    override val type: String = "temperatureSeekBar",
    override val viewId: String,
    val barBg: String?,
    val slider: String?,
    val textBgColor: String?,
    val backBtn: String?,
    val autoBtn: String?,
    val autoBtnSelected: String?,
    val marginHorizontal: Int? = 0,
) : SkinReplace()
