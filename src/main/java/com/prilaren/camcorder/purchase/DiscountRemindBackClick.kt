/*
 * Click handler that pops the remind dialog off the navigation back stack through its
 * NavController's navigateUp.
 */
package com.prilaren.camcorder.purchase

import android.view.View
import androidx.navigation.fragment.findNavController

class DiscountRemindBackClick(private val dialog: DiscountRemindDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.findNavController().navigateUp()
    }
}
