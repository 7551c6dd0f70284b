/*
 * Click handler that moves from the purchase dialog to the member service screen through the
 * dialog's nav controller.
 */
package com.prilaren.camcorder.purchase

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class OpenMemberServiceAction(private val dialog: PurchaseDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        val navController = dialog.findNavController()
        // open member service
        val directions =
            ActionOnlyNavDirections(R.id.action_purchaseDialog_to_memberServiceFragment)

        NavControllerUtils.navigateToDirections(navController, directions)
    }
}
