/*
 * Click listener that opens the purchase screen, asking it to close itself after a purchase. It
 * then pauses the preview player and sets wentToPurchase on the dialog.
 */
package com.prilaren.camcorder.update

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class PurchaseClickHandler(private val dialog: CameraUpdateDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        NavControllerUtils.navigateToDirections(dialog.findNavController(), CameraUpdateDialogDirections.actionCameraUpdateDialogToNavPurchase()
                .setAutoCloseAfterPurchase(true))
        dialog.previewAdapter.player.pause()
        dialog.wentToPurchase = true
    }
}
