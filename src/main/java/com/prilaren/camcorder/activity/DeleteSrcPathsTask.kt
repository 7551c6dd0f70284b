package com.prilaren.camcorder.activity

import app.refund.FileUtils

class DeleteSrcPathsTask(private val previewSrcPathList: List<String>, private val exportSrcPathList: List<String>) {
    fun run() {
        // Export paths pair with preview paths by index. Export entries past the preview list's
        // size are never deleted.
        for (i in previewSrcPathList.indices) {
            FileUtils.deleteFile(previewSrcPathList[i])
            // An export path equal to its preview path has just been deleted
            if (exportSrcPathList.size <= i || previewSrcPathList[i] == exportSrcPathList[i]) continue
            FileUtils.deleteFile(exportSrcPathList[i])
        }
    }
}
