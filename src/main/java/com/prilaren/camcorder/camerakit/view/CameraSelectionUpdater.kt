/*
 * Shows the selected camera's thumbnail, marks it selected in the adapter and scrolls the list to
 * it. The first pass after `needsLayout` is set uses a delayed scroll and clears the flag. Every
 * later pass scrolls smoothly straight away.
 */
package com.prilaren.camcorder.camerakit.view

import com.bumptech.glide.Glide
import com.prilaren.camcorder.model.camera.AnalogCamera
import app.assets.ResourceUrls

class CameraSelectionUpdater(private val panel: CameraPanel) {

    suspend operator fun invoke(
        cameras: List<AnalogCamera>,
        activeSet: List<String>,
        selectedCamera: AnalogCamera
    ) {

        val url = ResourceUrls.getThumbUrl("thumb/camera/" + panel.viewModel.selectedCamera.value.thumb)
        val thumbUrl = "file:///android_asset/thumb/camera/" + panel.viewModel.selectedCamera.value.thumb
        // The remote URL is the main image, and the bundled asset is its thumbnail request, so the
        // asset can show while the remote one loads.
        Glide.with(panel.requireContext())
            .load(url)
            .thumbnail(Glide.with(panel.requireContext()).load(thumbUrl))
            .into(panel.binding.ivCameraThumb)

        panel.cameraAdapter.select(selectedCamera)
        // 找到选中项在最终列表中的位置
        val targetIndex = panel.cameraAdapter.indexOf(selectedCamera)
        // A selected camera that is not in the adapter list leaves the list unscrolled.
        if (targetIndex < 0) return

        if (panel.needsLayout) {

            // When `centerPosition` is -1, the item width is recomputed and the list is centered
            // on the target. Otherwise the panel's own visibility scroll is reused.
            val scrollAction = if (panel.centerPosition == -1) {
                // 居中定位到目标位置
                Runnable {
                    CameraPanel.itemWidth = panel.calculateItemWidth()

                    panel.binding.rvCameras.calculateCenterPosition()
                    panel.centerOnPosition(targetIndex)
                }
            } else {
                Runnable { panel.ensureSelectedCameraVisible() }
            }

            // 延迟执行
            panel.binding.root.postDelayed(scrollAction, 100)

            panel.needsLayout = false
        } else {
            panel.binding.rvCameras.smoothScrollToPosition(targetIndex)
        }
    }
}
