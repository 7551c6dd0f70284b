/*
 * Click handler that hides the bottom sheet only when no animator is set or the animator has
 * stopped.
 */
package com.prilaren.camcorder.purchase

import android.view.View

class PurchaseDialogSkipClick(private val dialog: PurchaseDialog) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val animator = dialog.animator
        if (animator == null || !animator.isRunning()) {
            dialog.hideBottomSheet()
        }
    }
}
