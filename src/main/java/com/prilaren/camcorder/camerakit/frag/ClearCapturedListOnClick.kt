/*
 * When the bound view is clicked, empties the captured photo order flow first and then deletes the
 * capture directory from disk.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import config.ExportPathConfig
import kotlinx.coroutines.flow.update
import app.refund.FileUtils

/**
 * 清空拍摄列表
 */
class ClearCapturedListOnClick(private val fragment: ImportPhotoCameraFragment): (View) -> Unit {
    override fun invoke(it: View) {
        fragment.cameraVM.cameraOrderFlow.update { emptyList() }
        FileUtils.deleteFile(ExportPathConfig.captureDir)
    }
}
