/*
 * Computes the preview viewport as x, y, width, height from the active panel, crop ratio and crop
 * bounds, and copies it into renderer.viewport. The layout follows CropRectUpdateLambda, but it
 * uses the surface size and, outside the SIZE panel, can take its ratio from the selected frame's
 * output size.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditTab
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

class ViewportLayoutLambda(private val renderer: PreviewRenderer) : (CoroutineScope, EditVM, EditCameraVM) -> Unit {
    override fun invoke(scope: CoroutineScope, editVM: EditVM, editCameraVM: EditCameraVM) {
        val tab = editVM.activePanelState.value
        val cropRatio = editVM.ratioFlow.value
        val bounds = editVM.cropBoundsFlow.value

        val result = when (tab) {
            EditTab.SIZE -> {
                intArrayOf(
                    bounds[0], // x
                    renderer.surfaceHeight - bounds[1] - bounds[3], // y
                    bounds[2], // width
                    bounds[3]  // height
                )
            }
            else -> {
                val selectedFrame = editCameraVM.selectedFrame.value
                // The crop ratio is used while dirty or when the frame has no outputSize.
                // Otherwise the ratio is long side over short side when the crop ratio exceeds 1,
                // and short over long when it does not, so [1080, 1920] gives 1.778 for a 4:3 crop
                // ratio and 0.5625 for 3:4.
                val targetRatio = when {
                    renderer.dirty -> cropRatio.ratioValue
                    selectedFrame.outputSize != null -> {
                        if (cropRatio.ratioValue > 1.0f) {
                            Math.max(
                                selectedFrame.outputSize[0],
                                selectedFrame.outputSize[1]
                            ) * 1.0f / Math.min(
                                selectedFrame.outputSize[0],
                                selectedFrame.outputSize[1]
                            )
                        } else {
                            Math.min(
                                selectedFrame.outputSize[0],
                                selectedFrame.outputSize[1]
                            ) * 1.0f / Math.max(
                                selectedFrame.outputSize[0],
                                selectedFrame.outputSize[1]
                            )
                        }
                    }
                    else -> cropRatio.ratioValue
                }

                val availableHeight = (renderer.surfaceHeight - AppUtils.toRoundedInt(42)).toFloat()
                val viewWidth = renderer.surfaceWidth.toFloat()
                val viewHeight = availableHeight
                val canvasRatio = viewWidth / viewHeight

                // For example, a surface 1080 wide with 1920 available at ratio 0.5625 is not
                // wider than the target. It takes the else branch and gets full width, height 1080
                // / 0.5625 = 1920 and y 0.
                if (canvasRatio > targetRatio) {
                    val targetWidth = renderer.surfaceWidth
                    val targetHeight = (viewHeight * targetRatio).roundToInt()
                    intArrayOf(
                        (targetWidth - targetHeight) / 2, // x
                        0, // y
                        targetHeight, // width
                        availableHeight.toInt() // height
                    )
                } else {
                    val targetWidth = renderer.surfaceWidth
                    val targetHeight = (viewWidth / targetRatio).roundToInt()
                    intArrayOf(
                        0, // x
                        (availableHeight.toInt() - targetHeight) / 2, // y
                        renderer.surfaceWidth, // width
                        targetHeight // height
                    )
                }
            }
        }

        // Only the four entries of renderer.viewport are overwritten, in the order x, y, width,
        // height.
        System.arraycopy(result, 0, renderer.viewport, 0, 4)
    }
}
