/*
 * Click callback that closes the redeem dialog by navigating up from it.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController

class RedeemDialogNavigateUpListener(
    private val dialog: RedeemDialog
) : (View) -> Unit {

    override fun invoke(v: View) {
        dialog.findNavController().navigateUp()
    }

}
