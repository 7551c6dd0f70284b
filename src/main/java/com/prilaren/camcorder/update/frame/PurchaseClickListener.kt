/*
 * Starts the purchase flow from the old dialog. It records the frame at the current pager position
 * as selectedInfo, then navigates to the purchase screen with a location tag built from that
 * frame's id and auto-close enabled.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class PurchaseClickListener(private val old: FrameUpdateDialogOld) : (View) -> Unit {
    override fun invoke(view: View) {
        old.isLoaded = true
        val items = old.frameUpdates
        // StartPendingDownloadCoroutine later downloads this selectedInfo.
        old.selectedInfo = items.get(old.binding.previewPager.currentItem)
        val controller = old.findNavController()
        val location = "边框上新_会员" + old.selectedInfo?.id + "_内购"
        val action = FrameUpdateDialogDirections.actionFrameUpdateDialogToNavPurchase(location)
        action.setAutoCloseAfterPurchase(true)
        NavControllerUtils.navigateToDirections(controller, action)
    }
}
