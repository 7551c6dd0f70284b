/*
 * Records video and audio through a GL pipeline: drawFrame hands the camera SurfaceTexture, its
 * texture id, the effect chain and the encoder EGL surface to renderCameraFrame on glRenderThread.
 * startRecording runs on the main dispatcher and works in stages. It configures the encoders,
 * starts the video encoder and, when audio is on, the AudioRecord and audio encoder, then creates
 * the muxer. It then clears the stop flags and launches the audio task on audioHandler and the
 * encode loop on videoHandler. A failing stage reports through the save callback with code 3
 * (already recording), 1 (encoder) or 2 (muxer). stopRecording closes the camera surface and waits
 * for releaseResources on the UI scope. FixBuilder is the way to construct it.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaRecorder
import android.graphics.SurfaceTexture
import android.opengl.EGLSurface
import android.view.Surface
import app.effect2.ChainedEffect
import androidx.annotation.RestrictTo
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import com.prilaren.camcorder.camerakit.view.VideoRecordCallback
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import app.gl.core.GlCore
import java.io.IOException
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("RestrictedApi")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class FixVideoCapture(
    config: CustomVideoCaptureConfig,
    analogCamera: AnalogCamera,
    cameraFrame: CameraFrame,
    specialEffect: SpecialEffect,
    mirrored: Boolean,
    actualAspectRatio: Float,
    stabilized: Boolean,
    targetHeight: Int,
    targetWidth: Int,
    glCore: GlCore?,
    isEnableHdr: Boolean,
) : CustomVideoCapture(
    config = config,
    analogCamera = analogCamera,
    cameraFrame = cameraFrame,
    specialEffect = specialEffect,
    mirrored = mirrored,
    actualAspectRatio = actualAspectRatio,
    stabilized = stabilized,
    targetHeight = targetHeight,
    targetWidth = targetWidth,
    glCore = glCore,
    isEnableHdr = isEnableHdr,
) {

    /** The camera texture the preview renderer's frames arrive in, and the encoder side of the pipeline. */
    var cameraTextureId = -1
    var cameraSurfaceTexture: SurfaceTexture? = null
    var encoderEglSurface: EGLSurface? = null
    var effectChain: ChainedEffect? = null

    /**
     * A channelConfig of 2 makes createAudioRecord choose CHANNEL_IN_STEREO, because only the
     * value 1 selects mono.
     */
    override fun configureAudioDefaults() {
        audioSampleRate = 44100
        audioBitRate = 192000
        // 声道数
        channelConfig = 2
    }

    override fun startRecording(
        outputFileOptions: OutputFiles,
        executor: ExecutorService,
        callback: VideoRecordCallback
    ) {
        // Main.immediate runs the block at once when the caller is already on the main thread.
        uiCoroutine.scope.launch(Dispatchers.Main.immediate) {
            this@FixVideoCapture.internalFile = outputFileOptions.internalFile
            this@FixVideoCapture.externalFile = outputFileOptions.externalFile
            // The files and the callback are replaced before the busy check, so even a rejected
            // call changes videoSaveCallback.
            val saveCallback = ExecutorVideoSaveCallback(
                executor,
                callback
            )
            videoSaveCallback = saveCallback
            // recordingStopped is false only while a take is running.
            if (!recordingStopped.get()) {
                saveCallback.onError(
                    3, "It is still in video recording!", null
                )
                return@launch
            }
            try {
                // Only MediaCodec.CodecException is caught here.
                configureEncoders()
            } catch (e: MediaCodec.CodecException) {
                saveCallback.onError(
                    1,
                    "Audio/Video encoder configure fail",
                    e
                )
                return@launch
            }
            // These flags are reset before anything starts, so drain code sees a fresh take with
            // no muxer started yet.
            externalRecordingStopped.set(false)
            mediaMuxerStarted.set(false)
            try {
                videoEncoder!!.start()
                if (isAudioRecorded) {
                    audioRecord!!.startRecording()
                    audioEncoder!!.start()
                }
            } catch (e: IllegalStateException) {
                // What started before the failing step is stopped and the recorder released, as
                // when the muxer fails below.
                try { videoEncoder!!.stop() } catch (ignored: Exception) { }
                audioRecord?.release()
                audioRecord = null
                saveCallback.onError(
                    1,
                    "Audio/Video encoder start fail",
                    e
                )
                return@launch
            }
            try {
                // The muxer is assigned inside muxerLock, so the assignment is synchronized with
                // any other code that holds that lock.
                synchronized(muxerLock) { this@FixVideoCapture.mediaMuxer = createMuxer(outputFileOptions) }
            } catch (e: IOException) {
                // Stops the encoders and the recorder started above, then reports code 2.
                videoEncoder!!.stop()
                if (isAudioRecorded) {
                    audioRecord!!.stop()
                    audioEncoder!!.stop()
                    audioRecord!!.release()
                    audioRecord = null
                }
                saveCallback.onError(
                    2,
                    "MediaMuxer creation failed!",
                    e
                )
                return@launch
            }
            // The flags are cleared only after every stage has succeeded. A failed start therefore
            // leaves recordingStopped true, and a retry is not rejected with code 3.
            audioRecordStopped.set(false)
            videoEncoderStopped.set(false)
            recordingStopped.set(false)
            isRecording = true
            if (isAudioRecorded) {
                // Audio capture runs as a task posted to audioHandler's thread.
                audioHandler!!.post(
                    TaskRunnable(
                        1, this@FixVideoCapture, saveCallback
                    )
                )
            }

            // The encode loop runs on videoHandler's thread but is launched in uiCoroutine.scope,
            // so cancelling that scope also cancels the loop.
            uiCoroutine.scope.launch(videoHandler!!.asCoroutineDispatcher("videoHandler")) {
                videoEncode(saveCallback)
            }
        }
    }

    override suspend fun renderFrame() {
        // With no surface, no frame is rendered.
        val surface = surface ?: return

        withContext(uiCoroutine.dispatcher) {
            drawFrame(surface)
        }
    }

    override suspend fun stopRecording() {
        // cameraSurface is set to null, so a second stop skips this block.
        cameraSurface?.let {
            it.close()
            it.terminationFuture.addListener({}, CameraXExecutors.mainThreadExecutor())
            it.close()
            cameraSurface = null
        }
        // Release runs in uiCoroutine.scope, and stopRecording suspends until it finishes.
        val release = uiCoroutine.scope.async {
            releaseResources()
        }
        try {
            release.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun release() {
        // Does not block: stopRecording is launched and runs later.
        uiCoroutine.launch {
            stopRecording()
        }
    }

    override fun resetState() {}

    /** The camera surface is made on the preview's EGL core; the preview renderer draws into it. */
    override suspend fun setupCapturePipeline(encodeSurface: Surface) {
        // encoderSurface is read from eglSurface only after runTask returns, so the pipeline set
        // up on the render thread supplies it.
        glRenderThread.runTask { _, _ -> setupPipelineCoroutine2(encodeSurface) }
        encoderSurface = eglSurface
    }

    /** Encodes the take, then reports it and moves the temporary file into the project file. */
    override suspend fun videoEncode(callback: VideoSaveCallback) {
        stopRecordingCoroutine(callback)
    }

    override suspend fun checkFrame() {
        checkStorageCoroutine()
    }

    /**
     * Draws the camera texture through effectChain into encoderEglSurface on glRenderThread.
     */
    override fun drawFrame(surface: Surface) {
        renderCameraFrame(cameraSurfaceTexture, cameraTextureId, effectChain, encoderEglSurface, glRenderThread)
    }

    override suspend fun releaseResources() {
        // encoderSurface is cleared before the rest of the teardown.
        encoderSurface = null
        releaseResourcesCoroutine2()
    }

    override fun createAudioRecord(config: CustomVideoCaptureConfig): AudioRecord? {
        // Audio defaults to on. It is dropped only when that preference is off and a live photo's
        // clip is being recorded.
        val flag = AppDataPrefs.getBoolean(
            "shoot_live_with_audio",
            true
        )

        if (!flag && livePhotoMode) {
            return null
        }

        // Each CAN_USE_SAMPLE_RATES entry is tried in order as the audio-format argument of
        // getMinBufferSize and AudioRecord. The first entry that gives an initialised recorder
        // wins.
        for (channelConfig2 in CAN_USE_SAMPLE_RATES) {
            val realChannelConfig = if (channelConfig == 1) {
                AudioFormat.CHANNEL_IN_MONO
            } else {
                AudioFormat.CHANNEL_IN_STEREO
            }
            try {
                val bufferSize =
                    AudioRecord.getMinBufferSize(audioSampleRate, realChannelConfig, channelConfig2)
                // A non-positive minimum size ends the whole search, without trying later entries.
                if (bufferSize <= 0) {
                    return null
                }
                // The recorder buffer is twice the minimum; a 3584-byte minimum gives 7168 bytes.
                val audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    audioSampleRate,
                    realChannelConfig,
                    channelConfig2,
                    bufferSize * 2
                )
                if (audioRecord.state == AudioRecord.STATE_INITIALIZED) {
                    // audioM and audioBuffer are sized to the minimum buffer, not the doubled one.
                    audioM = bufferSize
                    audioBuffer = ByteArray(bufferSize)
                    return audioRecord
                }
                // An uninitialised recorder is released before the next entry is tried.
                audioRecord.release()
            } catch (exception2: Exception) {
                // An exception is logged and the search moves on to the next entry.
                exception2.printStackTrace()
            }
        }

        return null
    }

    class FixBuilder : Builder() {
        /**
         * Rejects a config that sets both a target aspect ratio and a target resolution. Otherwise
         * it passes the builder's fields to FixVideoCapture.
         */
        override fun build(): CustomVideoCapture {
            val config: Config = mutableConfig
            return if (config.retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO, null) != null && config.retrieveOption(
                    ImageOutputConfig.OPTION_TARGET_RESOLUTION,
                    null
                ) != null
            ) {
                throw java.lang.IllegalArgumentException(
                    "Cannot use both setTargetResolution and setTargetAspectRatio on the" +
                            " same config."
                )
            } else FixVideoCapture(
                useCaseConfig,
                analogCamera,
                cameraFrame,
                specialEffect,
                mirrored,
                actualAspectRatio,
                stabilized,
                targetHeight,
                targetWidth,
                glCore,
                isEnableHdr
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
