/*
 * Deletes each listed photo path through FileUtils on the IO dispatcher, suspending the caller
 * until the loop ends.
 */
package com.prilaren.camcorder.project.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.refund.FileUtils

suspend fun deletePhotosLauncher(photosList: ArrayList<String>) {
    withContext(Dispatchers.IO) {
        photosList.forEach {
            FileUtils.deleteFile(it)
        }
    }
}
