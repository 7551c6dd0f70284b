/*
 * On every resume, closes the sheet if the pro expiry time changed since it was last seen. It then
 * either loads VIP records on the first pass or opens the restore dialog on later ones.
 */
package com.prilaren.camcorder.purchase

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.camcorder.wx.RecordRepository

class RepeatOnResumedSyncCoroutine(private val dialog: PurchaseDialog) {
    suspend fun run() {
        dialog.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            val expiredTime = dialog.fetchProExpiredTime()
            if (dialog.lastProExpiredTime != expiredTime) {
                dialog.notifyPurchaseSuccess()
                dialog.hideBottomSheet()
                // Storing the new time after reporting means one change triggers success only once
                // across resumes.
                dialog.lastProExpiredTime = expiredTime
            }

            // The first resume only loads records and sets the flag; every later resume goes to
            // the restore dialog.
            if (dialog.isPlayerReady) {
                if (dialog.findNavController().currentDestination?.id == R.id.purchaseDialog) {
                    // only navigate while this dialog is the current destination
                    NavControllerUtils.navigateToDirections(
                        dialog.findNavController(),
                        PurchaseDialogDirections.actionPurchaseDialogToRestoreDialog(true)
                    )
                }
            } else {
                RecordRepository.loadVipRecords()
                dialog.isPlayerReady = true
            }
        }
    }
}
