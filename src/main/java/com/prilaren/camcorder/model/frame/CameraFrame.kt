/*
 * Describes one camera frame loaded from data: id, localized name, resource list, thumbnail and
 * flags such as pro, online and minVersion. The companion object supplies a built-in "none" frame
 * and a default list that holds only that frame.
 */
package com.prilaren.camcorder.model.frame

import com.fasterxml.jackson.annotation.JsonIgnore
import com.prilaren.camcorder.model.Localizable
import app.download.DownloadStatus

data class CameraFrame(
    val id: String,
    val name: Localizable,
    val res: List<String>,
    val thumb: String,
    val pro: Boolean = false,
    val online: Boolean = true,
    val condition: String? = null,
    val minVersion: Int = 1,
    val outputSize: IntArray? = null,
) {

    /**
     * Jackson skips this field, and since it is declared in the class body, the data class equals,
     * hashCode and copy ignore it too; every new instance starts as FAIL.
     */
    @JsonIgnore
    var downloadState = DownloadStatus.FAIL

    companion object {

        /**
         * Built in code, so online is false and res is empty; the cn, en and hk values are its
         * display names.
         */
        val noneFrame = CameraFrame(
            "none",
            Localizable().also {
                it.cn = "无边框"
                it.en = "None"
                it.hk = "無邊框"
            },
            listOf(),
            "frame_none.webp",
            online = false,
        )

        val defaultFrameList: List<CameraFrame> = listOf(noneFrame)

    }

}
