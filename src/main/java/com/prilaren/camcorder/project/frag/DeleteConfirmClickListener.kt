/*
 * On a delete tap, reads the current camera, frame and effect values from the preview view model.
 * It logs one generic analytics event and three per-value events, then opens a ConfirmDialog whose
 * binder gets the same values and the fragment.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import com.prilaren.camcorder.dialog.ConfirmDialog

class DeleteConfirmClickListener(val `this$0`: ProjectPreviewFragment) : (View) -> Unit {
  override fun invoke(v: View) {
            // Each value is read once, so the analytics events and the dialog share one snapshot
            // even if the flows change later.
            val cameraName = `this$0`.previewViewModel.flashStateFlow.value
            val frameName = `this$0`.previewViewModel.frameStateFlow.value
            val effectName = `this$0`.previewViewModel.effectStateFlow.value

            com.bumptech.glide.Analytics.logPreview("预览页_删除")
            com.bumptech.glide.Analytics.logPreview("预览页_删除_相机$cameraName")
            com.bumptech.glide.Analytics.logFrame("预览页_删除_边框$frameName")
            com.bumptech.glide.Analytics.logEffect("预览页_删除_效果$effectName")

            // 确认弹窗
            ConfirmDialog(
                `this$0`.requireActivity(),
                DeleteConfirmBinder(cameraName, frameName, effectName, `this$0`)
            ).show()
        }
}
