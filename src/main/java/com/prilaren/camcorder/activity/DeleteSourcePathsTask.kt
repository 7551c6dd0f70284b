package com.prilaren.camcorder.activity

import app.refund.FileUtils

class DeleteSourcePathsTask(
    private val previewSrcPathList: List<String>,
    private val exportSrcPathList: List<String>,
) {
    /**
     * Deletes each preview file, then its export file at the same index when they differ.
     */
    fun run() {
        previewSrcPathList.indices.forEach { i ->
            FileUtils.deleteFile(previewSrcPathList[i])

            // Export paths beyond the preview list's length are never deleted.
            if (exportSrcPathList.size <= i)
                return@forEach

            // The export file is only deleted separately when it is not the preview file itself
            if (previewSrcPathList[i] != exportSrcPathList[i]) {
                FileUtils.deleteFile(exportSrcPathList[i])
            }
        }
    }
}
