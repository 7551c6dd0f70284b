/*
 * Hands the stored path to FileUtils.deleteRecursively on the IO dispatcher, so the caller
 * suspends while the file work runs off its own thread.
 */
package com.prilaren.camcorder.project.vm

import app.refund.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class PathDeleteIoCoroutine(private val path: String) {
    suspend fun delete() {
        withContext(Dispatchers.IO) {
            FileUtils.deleteRecursively(File(path))
        }
    }
}
