/*
 * Finishes a recording unless reportSaveFailure reports a failure. It then sends the duration and
 * video size to the listener, and afterwards post-processes and deletes the intermediate file when
 * needed.
 */
package com.prilaren.camcorder.camerakit.videocapture

import app.refund.FileUtils
import java.io.File

internal suspend inline fun FixVideoCapture.stopRecordingCoroutine(postListener: VideoSaveCallback) {
    if (reportSaveFailure(postListener)) return

    finishRecording()

    val fileUri = outputUri
    val videoDuration = recordingDurationNs
    val videoWidth = getVideoSize().width
    val videoHeight = getVideoSize().height
    // The listener gets onVideoSaved before postProcess runs.
    postListener.onVideoSaved(RecordingResult(videoDuration, videoWidth, videoHeight,))
    if (!needsPostProcess) {
        outputUri = null
        return
    }
    postProcess()
    needsPostProcess = false

    // The intermediate file is deleted only on the post-process path.
    FileUtils.delete(intermediatePath?.let { File(it) })
    outputUri = null
}
