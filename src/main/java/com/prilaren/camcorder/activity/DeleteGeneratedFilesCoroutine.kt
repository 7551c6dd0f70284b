/*
 * Deletes every path in the list through FileUtils.deleteFile, synchronously on the caller's
 * thread.
 */
package com.prilaren.camcorder.activity

import app.refund.FileUtils

fun deleteGeneratedFilesCoroutine(
    filePaths: List<String>,
) {
    filePaths.forEach {
        FileUtils.deleteFile(it)
    }
}
