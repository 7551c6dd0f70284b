/*
 * Restore-success dialog built on the failure layout. It swaps in the record image and text, hides
 * the contact row and shows totalOk, which dismisses. showWechatLogin is not called, so confirm
 * keeps the retry listener; because the checkbox starts checked, confirm pulses and dismisses.
 */
package com.prilaren.camcorder.dialog.restore

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.purchase.PurchaseDialog

class RestoreSucDialog : RestoreFailedDialog() {

    /**
     * If a back-stack entry labelled PurchaseDialog exists and
     * PurchaseDialog.purchaseResultPending is set, this navigates up once before the fragment
     * finishes being destroyed.
     */
    override fun onDestroy() {
        val hasVipDialog = findNavController().currentBackStack.value.find { navBackStackEntry ->
            navBackStackEntry.destination.label == "PurchaseDialog"
        }
        if (hasVipDialog != null && PurchaseDialog.purchaseResultPending) {
            findNavController().navigateUp()
        }

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().titleImage.setImageResource(R.drawable.pop_vip_record)
        getBinding().title.setText(R.string.contact_dialog_record_title)
        getBinding().content.setText(R.string.contact_dialog_record_content)
        getBinding().content.gravity = Gravity.CENTER
        hideContactViews()
        getBinding().totalOk.visibility = View.VISIBLE
        AppHelpers.setThrottledClickListener(getBinding().totalOk) {
            dismiss()
        }
    }
}
