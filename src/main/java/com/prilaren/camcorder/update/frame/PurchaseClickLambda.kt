/*
 * Purchase click handler. It flags that the user went to purchase, stores the currently shown
 * update in updateInfo and pauses the preview player. It then opens the purchase destination with
 * a source tag containing the update's id, set to close automatically after a purchase.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo
import com.prilaren.camcorder.util.ktx.NavControllerUtils

internal class PurchaseClickLambda(
    private val dialog: FrameUpdateDialog,
) : (View) -> Unit {

    override fun invoke(it: View) {
        dialog.frameViewModel.wentToPurchase = true
        val data = dialog.previewAdapter.items
        // If the index is out of range, updateInfo becomes null and the tag below contains the
        // text null instead of an id.
        dialog.updateInfo = data.getOrNull(dialog.frameViewModel.currentIndex.value)
        dialog.previewAdapter.player.pause()
        NavControllerUtils.navigateToDirections(dialog.findNavController(), FrameUpdateDialogDirections.actionFrameUpdateDialogToNavPurchase("边框上新_会员${dialog.updateInfo?.id}_内购")
                .setAutoCloseAfterPurchase(true)
        )
    }
}
