/*
 * Groups one skin's resources: button images keyed by tag count and by ratio, shoot-button assets,
 * theme flags and its SkinReplace entries.
 */
package com.prilaren.camcorder.model.skin

data class SkinSwitchConfig(
    val skinId: String,
    val btnTagCountRes: Map<Int, String>,
    val btnRatioRes: Map<String, String>,
    val btnShootRes: BtnShoot,
    val isDark: Boolean = true,
    val needBtnShotPAG: Boolean = true,
    val trialTimeColor: String = "#F47B5F",
    val finderFrameRadius: Float = -1f,
    val skinSwitchList: List<SkinReplace>
)
