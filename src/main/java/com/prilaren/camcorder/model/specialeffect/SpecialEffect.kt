/*
 * Describes one special effect for Jackson JSON mapping, and offers a built-in "none" entry whose
 * name is localized in three languages. It also carries a runtime download state that JSON never
 * reads or writes.
 */
package com.prilaren.camcorder.model.specialeffect

import app.download.DownloadStatus
import com.fasterxml.jackson.annotation.JsonIgnore
import com.prilaren.camcorder.model.Localizable

data class SpecialEffect(
    val id: String,
    val name: Localizable,
    val thumb: String,
    val pro: Boolean = false,
    val res: List<String> = emptyList(),
    val minVersion: Int = 1,
) {
    companion object {
        val noneSpecialEffect = SpecialEffect(
            id = "none",
            name = Localizable().apply {
                cn = "无效果"
                en = "None"
                hk = "無效果"
            },
            thumb = "effect_none.webp"
        )

        /**
         * Holds only the none entry.
         */
        val defaultFrameList = listOf(noneSpecialEffect)
    }

    /**
     * Every instance, whether parsed or built in code, starts at FAIL until something changes it.
     */
    @JsonIgnore
    var downloadState = DownloadStatus.FAIL
}
