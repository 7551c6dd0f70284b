/*
 * Navigates to the global purchase action with a trialInfo string for navArgs.cameraId. The
 * fragment's isPurchaseDialogShowing flag is used to ignore repeat taps.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.NavMainDirections
import com.prilaren.camcorder.camerakit.manager.TrialManager

class TrialTimeLackPurchaseClickHandler(
    private val dependency: TrialTimeLackFragment
): (View) -> Unit {
    override fun invoke(it: View) {
        if (dependency.isPurchaseDialogShowing) {
            return
        }
        dependency.isPurchaseDialogShowing = true
        val trialInfo = buildString {
            append(if (TrialManager.canUpdate(dependency.navArgs.cameraId)) {
                "日_"
            } else {
                "共_"
            })
            // The middle segment here differs from the one the import and edit handlers use.
            append("无试用").append(dependency.navArgs.cameraId).append("_开拍_拦截_内购")
        }
        // Uses the global action, passing true as its second argument, rather than a
        // fragment-specific direction.
        dependency.findNavController().navigate(
            NavMainDirections.actionGlobalPurchase(trialInfo, true).setCauseCategory("try_notime")
        )
    }
}
