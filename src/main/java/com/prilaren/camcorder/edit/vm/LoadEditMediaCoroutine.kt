/*
 * Builds media metadata for the preview and export paths concurrently on the Default dispatcher.
 * The category is video for every path unless the media type is IMAGE. Each preview item then
 * becomes a CameraAttributeItem with a centered crop. Finally it publishes the items, preview and
 * export sources into the view model and clears the exporting and loading flags.
 */
package com.prilaren.camcorder.edit.vm

import android.graphics.RectF
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import media.MediaCategory

suspend fun CoroutineScope.loadEditMedia(
    vm: EditVM,
    editPathList: List<String>,
    exportSrcPathList: List<String>,
) {
    val previewDeferred = async(Dispatchers.Default) {
        editPathList.map {
            MediaMetadata(
                if (vm.mediaType != EditMediaType.IMAGE) {
                    MediaCategory.VIDEO
                } else {
                    MediaCategory.STATIC_IMAGE
                },
                it,
                it
            )
        }
    }
    val exportSrcDeferred = async(Dispatchers.Default) {
        exportSrcPathList.map {
            MediaMetadata(
                if (vm.mediaType != EditMediaType.IMAGE) {
                    MediaCategory.VIDEO
                } else {
                    MediaCategory.STATIC_IMAGE
                },
                it,
                it
            )
        }
    }
    // Both async blocks are started before either await, so the two mappings run in parallel.
    val previewList = previewDeferred.await()
    val exportSrcList = exportSrcDeferred.await()

    // 使用preview source创建group
    val group = previewList.mapIndexed { _, src ->
        val rotation = src.rotDegree
        var w = src.aspect
        // At 90 or 270 degrees width and height trade places, so the aspect is inverted to give
        // displayed width over height.
        if (rotation == 90f || rotation == 270f) {
            w = 1f / w
        }
        // Wider-than-tall sources get 5:4, and square or taller ones get 4:5.
        val ratio = if (w > 1f) CropRatio.RATIO_5_4 else CropRatio.RATIO_4_5
        val crop = run {
            val ratioScaleTo16 = ratio.ratioValue
            // The crop is in normalized coordinates. For example, w = 2 against a ratioValue of
            // 1.6 trims (1 - 0.8) / 2 = 0.1 from each side, which keeps 0.1 to 0.9 horizontally.
            if (w > ratioScaleTo16) {
                val trim = (1f - ratioScaleTo16 / w) / 2f
                RectF(trim, 0f, 1f - trim, 1f)
            } else {
                // A narrower source loses equal strips at top and bottom instead, and w equal to
                // ratioValue keeps the full rect.
                val trim = (1f - w / ratioScaleTo16) / 2f
                RectF(0f, trim, 1f, 1f - trim)
            }
        }

        CameraAttributeItem(
            AnalogCamera.defaultCamera.id,
            CameraFrame.noneFrame.id,
            false,
            ratio,
            crop,
            0L,
            if (vm.mediaType != EditMediaType.IMAGE) {
                src.durationS
            } else {
                0L
            }
        )
    }
    vm.itemsState.update { group }

    // 更新预览源
    vm.previewState.update {
        previewList
    }

    // 更新导出源
    vm.mediaState.update {
        exportSrcList
    }

    // 开始时默认不在导出状态
    vm.exportingState.update { false }
    // The load is done: the mask EditActivity shows while loading comes off
    vm.loadingState.update { false }
}
