/*
 * Computes a rectangle of x, y, width and height from the edit view model's active panel, aspect
 * ratio and crop bounds, and copies it into the controller's cropPadding. The SIZE panel uses the
 * user's bounds; every other panel centres a rectangle of the chosen ratio in the view, whose
 * height is first reduced by AppUtils.toRoundedInt(42).
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditTab
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

class CropRectUpdateLambda(private val controller: GlPreviewController) : (CoroutineScope, EditVM, EditCameraVM) -> Unit {
    override fun invoke(scope: CoroutineScope, editVM: EditVM, editCameraVM: EditCameraVM) {
        val tab = editVM.activePanelState.value
        val cropRatio = editVM.ratioFlow.value
        val bounds = editVM.cropBoundsFlow.value

        val result = when (tab) {
            EditTab.SIZE -> {
                // Bounds come as left, top, width, height; y becomes the gap below the box, so top
                // 100 and height 500 in a 2000-pixel view give y 1400.
                intArrayOf(
                    bounds[0], // x
                    controller.viewHeight - bounds[1] - bounds[3], // y
                    bounds[2], // width
                    bounds[3]  // height
                )
            }
            else -> {
                val targetRatio = cropRatio.ratioValue
                val availableHeight = (controller.viewHeight - AppUtils.toRoundedInt(42)).toFloat()
                val viewWidth = controller.viewWidth.toFloat()
                val viewHeight = availableHeight
                val canvasRatio = viewWidth / viewHeight

                // A wider canvas is filled to full height and centred horizontally, and
                // targetHeight actually holds the width: 1080 by 1920 at ratio 0.5 gives width 960
                // and x 60.
                if (canvasRatio > targetRatio) {
                    val targetWidth = controller.viewWidth
                    val targetHeight = (viewHeight * targetRatio).roundToInt()
                    intArrayOf(
                        (targetWidth - targetHeight) / 2, // x
                        0, // y
                        targetHeight, // width
                        availableHeight.toInt() // height
                    )
                } else {
                    val targetWidth = controller.viewWidth
                    val targetHeight = (viewWidth / targetRatio).roundToInt()
                    intArrayOf(
                        0, // x
                        (availableHeight.toInt() - targetHeight) / 2, // y
                        controller.viewWidth, // width
                        targetHeight // height
                    )
                }
            }
        }

        System.arraycopy(result, 0, controller.cropPadding, 0, 4)
    }
}
