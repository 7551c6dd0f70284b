/*
 * Describes one downloadable skin entry; only constructor properties take part in the data-class
 * equals, hashCode and copy.
 */
package com.prilaren.camcorder.model.skin

import app.download.DownloadStatus
import com.fasterxml.jackson.annotation.JsonIgnore

data class Skin(val id: String,
                val res: List<String>,
                val thumbnail: String,
                val skinPicture: String,
                val colorIcon: String = "",
                val isPro: Boolean = false) {

    /**
     * Ignored by Jackson and outside equals, hashCode and copy; every instance starts as FAIL
     * until code sets it.
     */
    @JsonIgnore
    var downloadState: DownloadStatus = DownloadStatus.FAIL

    companion object {
        /**
         * Shared fallback with no res entries, an empty colorIcon and isPro false.
         */
        val defaultSkin = Skin("skin01",
            emptyList(),
            "thumbnail_normal.webp",
            "thumbnail_pic_normal.webp"
        )
    }
}
