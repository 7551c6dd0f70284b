/*
 * Describes one preview page: image and background paths, localized description and three tags,
 * several color strings, and a list of detail items that defaults to empty.
 */
package com.prilaren.camcorder.model.campre

import com.prilaren.camcorder.model.Localizable

/**
 * Colors are stored as hex strings, as the bottomDescColor default shows; only bottomDescColor and
 * list have defaults.
 */
data class PreviewConfig(
    val id: String,
    val textColor: String,
    val thumb: String,
    val desc: Localizable,
    val tag1: Localizable,
    val tag2: Localizable,
    val tag3: Localizable,
    val background: String,
    val tearColor1: String,
    val tearColor2: String,
    val tearColor3: String,
    val tagColor: String,
    val bottomBg: String,
    val bottomDescColor: String = "#5C5C5C",
    val list: List<PreviewDetailItem> = listOf()
)
