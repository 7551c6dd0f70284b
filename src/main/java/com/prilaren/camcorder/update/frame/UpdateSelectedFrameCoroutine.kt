/*
 * Refreshes FrameUpdateDialog for the selected page and pro state. It marks the dot, writes the
 * position label and loads both thumbnails, then picks which action button shows. Exactly one of
 * unlock, try-now and locked ends up visible, because needUnlock requires !unlock and tryNow
 * covers every remaining case.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import app.assets.ResourceUrls
import app.download.DownloadStatus
import com.bumptech.glide.Glide
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.isPro

internal suspend fun updateSelectedFrameCoroutine(
    dialog: FrameUpdateDialog,
    index: Int,
    proState: P,
) {
    val isPro = proState.isPro()
    dialog.dotAdapterLazy.value.apply {
        selectIndex = index
    }

    dialog.binding.tvCurrentIndex.text =
        "(${index + 1}/${dialog.frameViewModel.configFlow.value?.frames?.size ?: 0})"

    // With no frame at this index, the dot and label are updated but the thumbnails and buttons
    // keep their previous state.
    val info = dialog.frameViewModel.getFrameAt(index) ?: return

    Glide.with(dialog.binding.ivThumb)
        .load(ResourceUrls.resolveUrl("update/thumb/${info.thumb}"))
        .into(dialog.binding.ivThumb)
    Glide.with(dialog.binding.ivCameraThumb)
        .load(ResourceUrls.resolveUrl("update/thumb/${info.cameraThumb}"))
        .into(dialog.binding.ivCameraThumb)

    val cameraId = info.camera
    val camera = CameraManager.getCameraById(cameraId)
    // An unknown id falls back to noneFrame, so the pro checks below still have a frame to read.
    val frame = FrameManager.findFrameById(info.id) ?: CameraFrame.noneFrame

    // Pro content without a pro subscription
    val unlock = !isPro && (frame.pro || camera.pro)

    // Free camera that still has to be unlocked by recording
    val needUnlock = !unlock && !isPro && !frame.pro && !camera.pro &&
        camera.recordToUnlock && !AnalogCameraUnlocks.isUnlocked(camera)

    val tryNow = !unlock && !needUnlock

    dialog.binding.btnUnlock.visibility = if (unlock) View.VISIBLE else View.INVISIBLE
    dialog.binding.btnTryNow.visibility = if (tryNow) View.VISIBLE else View.INVISIBLE
    // The spinner shows only with try-now, while the camera or the frame is still downloading.
    dialog.setTryNowLoading(
        tryNow
                && (camera.downloadState == DownloadStatus.ING || frame.downloadState == DownloadStatus.ING)
    )
    dialog.binding.btnLocked.visibility = if (needUnlock) View.VISIBLE else View.INVISIBLE
}
