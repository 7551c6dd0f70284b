/*
 * Handles a click on EditTrialTimeLackFragment by opening the purchase destination with cause
 * category try_notime. The fragment's isPurchaseDialogShowing flag stops repeat taps. The
 * trialInfo string passed along is built from the view model's cameraMap keys, and
 * TrialManager.canUpdate chooses the prefix used for each camera.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.camerakit.manager.TrialManager

class EditTrialLackClickHandler(
    private val dependency: EditTrialTimeLackFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        // Repeat taps return here while the flag is set, and this handler never clears it.
        if (dependency.isPurchaseDialogShowing) {
            return
        }
        dependency.isPurchaseDialogShowing = true
        val trialInfo = buildString {
            // Exactly one camera gives a single-camera string. An empty or larger map takes the
            // else branch: keys A and B each add "/" plus their prefix plus the key.
            if (dependency.viewModel.cameraMap.size == 1) {
                val cameraId = dependency.viewModel.cameraMap.keys.first()
                append(if (TrialManager.canUpdate(cameraId)) {
                    "日_"
                } else {
                    "共_"
                })
                append("无试用").append(cameraId).append("_渲染_拦截_内购")
            } else {
                append("多试用相机")
                dependency.viewModel.cameraMap.keys.forEach { cameraId ->
                    append("/").append(if (TrialManager.canUpdate(cameraId)) {
                        "日_"
                    } else {
                        "共_"
                    }).append(cameraId)
                }
            }
        }
        dependency.findNavController().navigate(
            EditTrialTimeLackFragmentDirections.actionEditTrialTimeLackFragmentToNavPurchase(
                trialInfo
            ).setCauseCategory("try_notime")
        )
    }
}
