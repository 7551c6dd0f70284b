/*
 * Handles the use/purchase button on the camera detail screen. When the screen state is true, it
 * marks a purchase as requested and rebinds the fully visible preview items with a payload. It
 * then builds a tracking text from the nav args and opens the purchase screen, which closes itself
 * after a purchase. Otherwise it loads the camera directly.
 */
package com.prilaren.camcorder.preview

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilaren.camcorder.NavMainDirections
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.purchase.PurchaseManager3

internal class PurchaseClickListener(private val fragment: BaseCameraDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // The trial event is logged only when the camera has a trial and the user is not yet pro.
        if (TrialManager.hasTrial(fragment.navArgs.cameraId) && !PurchaseManager3.INSTANCE.isProUser()) {
            com.bumptech.glide.Analytics.logSampleTrial(fragment.cameraId)
        }
        if (fragment.viewModel.screenState.value as Boolean) {
            fragment.purchaseRequested = true
            (fragment.binding.previewList.layoutManager as? LinearLayoutManager)?.let { lm ->
                val firstCompletelyVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition()
                // For example, if items 2 to 4 are fully visible, the count is 4 - 2 + 1 = 3, so
                // items 2, 3 and 4 are rebound with payload 102.
                fragment.previewAdapter.notifyItemRangeChanged(firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition + 1, 102)
            }
            val cameraId = fragment.navArgs.cameraId
            val pCause = fragment.navArgs.pCause
            // For example, with pCause "首页上新" and cameraId "12": with a trial this gives
            // "首页上新12_内购/" plus the label, "_" and fragment.cameraId; without a trial it gives
            // "首页上新12_内购". A pCause without "上新" gives just pCause followed by the id.
            val trackText = if (pCause.contains("上新")) {
                if (TrialManager.hasTrial(cameraId)) {
                    // 仅针对有试用机的上新按钮，在购买事件后增加购买的相机标签，并添加下划线和相机编号
                    buildString {
                        append(pCause).append(cameraId).append("_内购")
                        append('/').append(fragment.cameraLabel).append('_').append(fragment.cameraId)
                    }
                } else {
                    "${pCause}${cameraId}_内购"
                }
            } else pCause + cameraId
            fragment.findNavController().navigate(
                NavMainDirections.actionGlobalPurchase(trackText, false).apply {
                    setCauseCategory(fragment.navArgs.pCauseCategory)
                    setAutoCloseAfterPurchase(true)
                }
            )
        } else {
            // 不解锁的相机，此按钮相当于使用按钮
            fragment.loadAnalogCamera(false)
        }
    }
}
