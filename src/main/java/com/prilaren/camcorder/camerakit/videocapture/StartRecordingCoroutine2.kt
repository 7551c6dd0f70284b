/*
 * Starts one recording session. It saves the output files and wraps the callback so that results
 * are delivered on the given executor. It rejects the call when no camera is bound or a session is
 * still running. It then configures and starts the encoders and audio input, and opens the muxer
 * under muxerLock. Only then does it clear the end-of-stream flags, mark recording active and
 * start the audio and video work on their handlers. Each failure reports a numeric code through
 * the callback and returns early.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.media.MediaCodec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.concurrent.Executor

internal suspend fun CustomVideoCapture.startRecordingCoroutine2(
    scope: CoroutineScope,
    outputFileOptions: OutputFiles,
    executor: Executor,
    callback: VideoSaveCallback,
) {
    tempFile = outputFileOptions.tempFile
    thumbFile = outputFileOptions.thumbFile
    val saveCallback = ExecutorVideoSaveCallback(executor, callback)
    videoSavedCallback = saveCallback

    if (getCamera() == null) {
        saveCallback.onError(5, "Not bound to a Camera [$scope]", null)
        return
    }
    // endOfAudioVideoSignal is cleared further down, so a second call during a session fails here
    // with code 3.
    if (!endOfAudioVideoSignal.get()) {
        saveCallback.onError(3, "It is still in video recording!", null)
        return
    }
    try {
        setupEncoders()
    } catch (e: MediaCodec.CodecException) {
        saveCallback.onError(1, "Audio/Video encoder configure fail", e)
        return
    }catch (e: IllegalStateException) {
        e.printStackTrace()
        saveCallback.onError(6, "error format", e)
        return
    }catch (e: IllegalArgumentException) {
        e.printStackTrace()
        saveCallback.onError(6, "error format", e)
        return
    }

    notifyReset()

    // These are cleared for the new session before any encoder is started.
    isFirstVideoKeyFrameWrite.set(false)
    isFirstAudioSampleWrite.set(false)

    try {
        videoEncoder!!.start()
        if (isAudioEnabled) {
            audioRecorder!!.startRecording()
            audioEncoder!!.start()
        }
    } catch (e: IllegalStateException) {
        // What started before the failing step is stopped and the recorder released, as when the
        // muxer fails below.
        try { videoEncoder!!.stop() } catch (ignored: Exception) { }
        audioRecorder?.release()
        audioRecorder = null
        saveCallback.onError(1, "Audio/Video encoder start fail", e)
        return
    }

    // recorder
    try {
        synchronized(muxerLock) {
            muxer = initMediaMuxer(outputFileOptions)
        }
    } catch (e: IOException) {
        e.printStackTrace()
        videoEncoder!!.stop()
        if (isAudioEnabled) {
            audioRecorder!!.stop()
            audioEncoder!!.stop()
            audioRecorder!!.release()
            audioRecorder = null
        }
        saveCallback.onError(2, "MediaMuxer creation failed!", e)
        return
    }

    // The flags are cleared only after the muxer exists, so every early return above leaves
    // endOfAudioVideoSignal true and a later call may try again.
    endOfVideoStreamSignal.set(false)
    endOfAudioStreamSignal.set(false)
    endOfAudioVideoSignal.set(false)

    isRecording = true

    notifyActive()

    if (isAudioEnabled) {
        // audioHandler must be non-null whenever audio is enabled.
        audioHandler!!.post(AudioHandlerTask(0, this, saveCallback))
    }

    // The video work runs on a coroutine dispatcher backed by videoHandler, in the given scope.
    scope.launch(videoHandler!!.asCoroutineDispatcher("videoHandler")) {
        stopRecordingLambdaFix(this, saveCallback)
    }
}
