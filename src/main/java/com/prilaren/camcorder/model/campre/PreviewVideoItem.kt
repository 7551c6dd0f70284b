/*
 * Video preview entry holding a video path, a thumbnail path and a display ratio.
 */
package com.prilaren.camcorder.model.campre

import com.prilaren.camcorder.CamApp
import java.io.File

data class PreviewVideoItem(
    val videoPath: String,
    val thumbPath: String,
    val ratio: Float = 1.334f,
) : PreviewDetailItem {

    /**
     * Resolves whatever path is passed against the app's internal filesDir; it does not read
     * videoPath or thumbPath.
     */
    fun localPath(path: String): File = File(CamApp.appContext.filesDir, path)

}
