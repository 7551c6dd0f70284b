/*
 * Handles the result of stopping a recording. On success it launches work on the fragment's
 * lifecycle scope that bumps the stored success count and mirrors it into the view model. For pro
 * users, that work may also open the rating dialog through the upper container's navigation host.
 * After launching, it logs a success event. On failure it only logs a different event.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.data.PopDataPrefs.INSTANCE as PopDataPrefs
import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordStopHandler(private val fragment: CameraFragment) : (Boolean) -> Unit {
    override fun invoke(saveSuccess: Boolean) {
        if (saveSuccess) {
            // The counter and dialog work run in this coroutine tied to the fragment's lifecycle
            // scope; the analytics call after the block does not wait for it.
            fragment.lifecycleScope.launch {
                // The count is read, then written back plus one, so a stored 4 becomes 5.
                PopDataPrefs.putInt(
                    "record_success",
                    PopDataPrefs.getRecordSuccessCount() + 1
                )
                val recordCount = fragment.cameraVM.recordCount
                // The view model value is reread from prefs rather than computed, so it matches
                // what was stored.
                recordCount.update {
                    PopDataPrefs.getRecordSuccessCount()
                }

                if (PurchaseManager3.INSTANCE.isProUser()) {
                    // Only the counts 5 and 10 qualify, and only while the should_rate_star flag
                    // is true; the flag defaults to true when unset.
                    val count =
                        PopDataPrefs.getRecordSuccessCount()
                    // Ask for a rating after the 5th and 10th successful recording
                    if (count in listOf(5, 10) && PopDataPrefs.getBoolean2(
                            "should_rate_star",
                            true
                        )
                    ) {
                        com.bumptech.glide.Analytics.logRate("打分_拉起")
                        var controller: NavController? = null
                        // Failures in lookup and in navigation are caught and ignored, so a
                        // missing host or action just skips the dialog.
                        try {
                            val hostFragment = fragment.parentFragmentManager
                                .findFragmentById(R.id.upper_container) as? NavHostFragment
                            if (hostFragment != null) {
                                controller = hostFragment.navController
                            }
                        } catch (e: Exception) {
                        }
                        if (controller != null) {
                            try {
                                controller.navigate(R.id.action_emptyFragment_to_rateStarDialog)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
            com.bumptech.glide.Analytics.logHome("首页_停录_自动保存")
        } else {
            com.bumptech.glide.Analytics.logHome("首页_停录_保存失败")
        }
    }
}
