/*
 * Runs one storage and duration check for an active capture. It stops once the time limit is
 * passed or storage was flagged low. Otherwise it measures free external storage and either
 * restarts capture with refreshed temperature settings or posts CustomCaptureTask code 1 to the
 * main thread.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.os.Environment
import android.os.StatFs
import com.prilaren.utils.ThreadUtil
import app.render2.TemperaturePass

internal suspend fun CustomVideoCapture.checkStorage() {
    if (captureStopped.get()) return
    // stop once the duration limit is exceeded or storage has been flagged as low
    val dur = recordedNanos / 1_000_000_000f
    if (dur > maxDurationSeconds || storageLow) {
        // Setting the flag first makes later calls return at the top, so task 0 is posted only
        // once.
        captureStopped.set(true)
        ThreadUtil.runOnMain(CustomCaptureTask(this, 0))
        return
    }
    val bytesAvailable = try {
        val extStorageDirectory = Environment.getExternalStorageDirectory()
        StatFs(extStorageDirectory.path).let {
            it.blockSizeLong * it.availableBlocksLong
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // If StatFs fails, Long.MAX_VALUE treats the space as unlimited, so capture goes on.
        Long.MAX_VALUE
    }
    // keep capturing only while more than 0.15 GB is free
    val availableGB: Float = 1f * bytesAvailable / (1 shl 30)
    if (availableGB > 0.15f) {
        effectPipeline?.apply {
            val temperatureEffect = find(TemperaturePass.KEY) as TemperaturePass?
            temperatureEffect?.let {
                it.disabled = temperatureDisabled
                it.temperature = temperature
            }
        }
        startCapture()
    } else {
        ThreadUtil.runOnMain(CustomCaptureTask(this, 1))
    }
}
