/*
 * Each call builds a fresh fallback skin-switch config with id skin01, empty resource maps, an
 * empty switch list and blank shoot-button resources.
 */
package com.prilaren.camcorder.skin

import com.prilaren.camcorder.model.skin.BtnShoot
import com.prilaren.camcorder.model.skin.SkinSwitchConfig

val DefaultSkinSwitchConfigProvider =
    {
        SkinSwitchConfig(
            skinId = "skin01",
            btnTagCountRes = mapOf(),
            btnRatioRes = mapOf(),
            btnShootRes = BtnShoot("", "", "", "", ""),
            skinSwitchList = listOf(),
        )
    }
