/*
 * Stops a CustomVideoCapture recording. When stopRecording returns false, it reports duration and
 * video size to the callback, merges media if needsMerge is set, and clears outputUri.
 */
package com.prilaren.camcorder.camerakit.videocapture

import java.io.File
import app.refund.FileUtils

class StopRecordingLambda(private val capture: CustomVideoCapture, private val postListener: VideoSaveCallback) {
    suspend operator fun invoke() {
        // If stopRecording throws, the flag stays true and the method returns without calling the
        // callback's onVideoSaved; its onError gets the exception.
        var stopRecordingSuccess = true
        try {
             stopRecordingSuccess = capture.stopRecording(postListener)
        } catch (e:Exception){
            postListener.onError(2, "Stop recording failed", e)
        }
        // Only a false result from stopRecording reaches the save steps below; true ends the call
        // here.
        if (stopRecordingSuccess) return
        capture.onRecorderStopped()
        postListener.onVideoSaved(
            RecordingResult(capture.recordDuration, capture.getVideoSize().width, capture.getVideoSize().height)
        )
        // Both branches leave outputUri null. With needsMerge, mergeMedia runs before the file at
        // tempFilePath is deleted, and the flag is reset.
        if (!capture.needsMerge) {
            capture.outputUri = null
        } else {
            capture.mergeMedia()
            capture.needsMerge = false
            FileUtils.deleteFile(capture.tempFilePath?.let { File(it) })
            capture.outputUri = null
        }
    }
}
