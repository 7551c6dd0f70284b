/*
 * Decides, once per call, whether recording may continue: it stops when the recording is over its
 * time limit, when a stop was requested, or when external storage is nearly full, and otherwise
 * renders one more frame. Each stop sets recordingLimitReached and posts a FixCaptureTask to the
 * main thread.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.os.Environment
import android.os.StatFs
import com.prilaren.utils.ThreadUtil
import java.io.File

internal suspend inline fun FixVideoCapture.checkStorageCoroutine() {
    if (recordingLimitReached.get()) return
    // Nanoseconds are turned into seconds, so 30_500_000_000 ns gives 30.5 s, which stops
    // recording when maxDurationSeconds is 30.
    if (recordingDurationNs / 1e9f > maxDurationSeconds || stopRequested) {
        recordingLimitReached.set(true)
        ThreadUtil.runOnMain(
            FixCaptureTask(
                this,
                0
            )
        )
        return
    }
    val available: Long = try {
        val sd: File = Environment.getExternalStorageDirectory()
        val stat = StatFs(sd.path)
        stat.blockSizeLong * stat.availableBlocksLong
    } catch (e: Exception) {
        e.printStackTrace()
        // If free space cannot be read, it counts as unlimited and rendering goes on.
        Long.MAX_VALUE
    }
    // keep rendering only while more than 0.15 GB is free
    if (available * 1f / (1024 * 1024 * 1024) > 0.15f) {
        renderFrame()
        return
    }
    // With 100 MiB free, the check above gives 0.098, which is below 0.15, so recording ends here.
    recordingLimitReached.set(true)
    ThreadUtil.runOnMain(
        FixCaptureTask(
            this,
            1
        )
    )
}
