/*
 * Deletes extra resource files of frames. For each frame in FrameManager's current list it
 * resolves every res entry to a path and keeps the first existing file. It then deletes the
 * remaining existing ones. The list is copied under a lock before any file work.
 */
package com.prilaren.camcorder.camerakit.frame.manager

import app.refund.FileUtils
import com.prilaren.camcorder.model.frame.CameraFrame

class FrameResourceCleaner() {
    suspend fun clean() {
        val frames = dataToClean()
        frames.forEach { frame ->
            // keep the first existing resource file, delete the rest
            frame.res
                .map { FrameManager.resolveFramePath(it) }
                .filter { android.support.v4.media.ExpressionHelpers.fileExists(it) }
                .drop(1)
                .forEach { FileUtils.deleteFile(it) }
        }
    }

    /**
     * get frames to clean with thread safe
     */
    private fun dataToClean(): List<CameraFrame> {
        // A copy, so deleting files never touches the shared list while it is iterated.
        val frames = mutableListOf<CameraFrame>()

        FrameManager.framesFlow.let { it ->
            synchronized(it.value) {
                frames.addAll(it.value)
            }
        }

        return frames
    }
}
