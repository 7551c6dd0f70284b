/*
 * Turns an album media file into a project: it reads camera, frame and aspect settings from the
 * album view model, renders a cover bitmap on a GL thread, then runs a live photo export with that
 * cover. Rendering must finish first, since the export uses its bitmap. The result goes to the
 * passed continuation rather than being returned: the project on success, or null if rendering or
 * export fails.
 */
package com.prilaren.camcorder.activity

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Size
import com.google.common.collect.AppHelpers
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.effect.Effect
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig
import com.prilaren.camcorder.util.live.LivePhotoExporter
import com.prilaren.utils.AppUtils
import app.asset.ExportConfig
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import effect.preset.PresetLoader

suspend fun createProjectFromMedia(
    projectId: Long,
    sourceActivity: NewAlbumActivity,
    exportConf: ExportConfig,
    continuation: CancellableContinuation<Project?>,
    sourceRotateMedia: File,
    media: AlbumMedia,
    specialEffectRenderConfig: SpecialEffectRenderConfig?,
) {
    val videoEffect: Effect = PresetLoader.resolveEffectById(
        sourceActivity.albumViewModel.cameraState.cameraId, true, 0
    )

    // An unknown frame id falls back to the empty frame.
    val frame: CameraFrame =
        FrameManager.findFrameById(sourceActivity.albumViewModel.cameraState.frameId)
            ?: CameraFrame.noneFrame
    val frameRenderConfig: CameraFrameRenderConfig = FrameRenderConfigLoader.getConfig(frame)

    val inputSize: Size = AppHelpers.uprightImageSize(sourceRotateMedia.absolutePath)
    val inputImgW: Int = inputSize.width
    val inputImgH: Int = inputSize.height

    val inputAspect: Float = sourceActivity.albumViewModel.cameraState.aspectRatio

    // Orients the camera aspect to the image: a landscape 4000x3000 image with aspect 0.75 uses
    // 1/0.75 ≈ 1.33, a portrait image with 1.33 uses 0.75, and a square image keeps the aspect
    // unchanged.
    val outputAspect = if (inputImgW > inputImgH) {
        if (inputAspect < 1) 1 / inputAspect else inputAspect
    } else if (inputImgW < inputImgH) {
        if (inputAspect > 1) 1 / inputAspect else inputAspect
    } else {
        inputAspect
    }

    val outputSize = AppUtils.adjustToAspect(inputImgW.toFloat(), inputImgH.toFloat(), outputAspect)
    val outputViewW = outputSize[0]
    val outputViewH = outputSize[1]
    // Half the size difference on each side centres the output area inside the image.
    val contentInsetX = (inputImgW - outputViewW) / 2f
    val contentInsetY = (inputImgH - outputViewH) / 2f

    // The rect is in fractions of the image size; e.g. a 3000x3000 output in a 4000x3000 image
    // gives insetX 500 and (0.125, 0, 0.875, 1).
    val contentRect: RectF =
        RectF(
            contentInsetX / inputImgW,
            contentInsetY / inputImgH,
            (contentInsetX + outputViewW) / inputImgW,
            (contentInsetY + outputViewH) / inputImgH,
        )

    val glThread = GlRenderThread(null)

    // 异步返回最终渲染结果 bitmap.
    val bitmap = suspendCancellableCoroutine<Bitmap?> {
        val task: RenderMediaBitmapTask =
            RenderMediaBitmapTask(
                contentRect, videoEffect, frameRenderConfig, sourceActivity, inputImgW, inputImgH,
                media, it, specialEffectRenderConfig,
            )
        glThread.launchTask(task)
    }

    // Without a cover bitmap the export is skipped and the caller gets null.
    if (bitmap == null) {
        continuation.resume(null)
        return
    }

    val thumbPath = Project.getThumbPath(projectId)
    val cameraId: String = sourceActivity.albumViewModel.cameraState.cameraId

    // durationUs is divided by 1000 for the project's duration.
    val rec = Project(
        projectId,
        projectId,
        thumbPath,
        3,
        cameraId,
        exportConf.durationUs / 1000,
        exportConf.width,
        exportConf.height,
        sourceActivity.albumViewModel.cameraState.frameId,
        sourceActivity.albumViewModel.cameraState.specialEffectId
    )

    val exporter = LivePhotoExporter(sourceActivity)
    var success = false
    try {
        exporter.setSourcePath(Project.getVideoPath(rec.id))
        exporter.coverBitmap = bitmap
        exporter.projectId = projectId
        exporter.runExport()
        // Success requires the exporter to still hold a cover bitmap; any Exception leaves success
        // false.
        success = exporter.coverBitmap != null
    } catch (e: Exception) {
        // A failed export yields no project.
    } finally {
        // Runs on both success and failure, so exporter resources are always released.
        exporter.releaseResources(exporter)
    }

    continuation.resume(if (success) rec else null)
}
