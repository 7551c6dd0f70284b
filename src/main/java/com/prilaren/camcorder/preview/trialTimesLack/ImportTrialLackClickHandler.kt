/*
 * Navigates from ImportTrialTimeLackFragment to the purchase destination. It passes a trialInfo
 * string built from the fragment's args.cameraId, with cause category try_notime.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.camerakit.manager.TrialManager

class ImportTrialLackClickHandler(
    private val dependency: ImportTrialTimeLackFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The flag is set before navigating so a second tap cannot open the destination twice, and
        // nothing here resets it.
        if (dependency.isPurchaseDialogShowing) {
            return
        }
        dependency.isPurchaseDialogShowing = true
        val trialInfo = buildString {
            // TrialManager.canUpdate picks which of two prefixes starts the string.
            append(if (TrialManager.canUpdate(dependency.args.cameraId)) {
                "日_"
            } else {
                "共_"
            })
            append("无试用").append(dependency.args.cameraId).append("_渲染_拦截_内购")
        }
        dependency.findNavController().navigate(
            ImportTrialTimeLackFragmentDirections.actionImportTrialTimeLackFragmentToNavPurchase(
                trialInfo
            ).setCauseCategory("try_notime")
        )
    }
}
