package com.prilaren.camcorder.skin

import com.prilaren.camcorder.model.skin.BtnShoot
import com.prilaren.camcorder.model.skin.SkinSwitchConfig

/**
 * A lambda, so each call builds a fresh config; lists are empty and button resources blank.
 */
val DefaultSkinSwitchConfigProvider =
    {
        SkinSwitchConfig(
            initSkinType = "skin01",
            gridList = listOf(),
            skinList = listOf(),
            btnShootRes = BtnShoot("", "", "", "", ""),
            gridMirror = true,
            previewMirror = true,
            watermarkColor = "#F47B5F",
            gridLineWidth = 1F,
            disableReminders = listOf(),
        )
    }
