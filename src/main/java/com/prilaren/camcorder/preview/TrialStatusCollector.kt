/*
 * Collects integer values for the camera detail screen and reshapes its trial and use controls to
 * match each one. A negative value removes the trial section. Zero or a positive value shows it,
 * and the sign then decides whether the trial button is enabled, which message and text size
 * apply, and which cameraId string is stored. Every branch writes directly to the fragment's
 * binding.
 */
package com.prilaren.camcorder.preview

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.utils.AppUtils
import kotlinx.coroutines.flow.FlowCollector

class TrialStatusCollector(val fragment: BaseCameraDetailFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // A negative value shows the use icon and hides the trial button; zero or positive shows it.
        if (value < 0) {
            fragment.binding.ivUse.visibility = View.VISIBLE
            fragment.binding.clTrail.visibility = View.GONE
            return
        }

        fragment.binding.tvUse.text = fragment.getString(R.string.unlock_to_use)
        (fragment.binding.tvUse.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
        // Assigning the same params again applies the margin change made on the line above;
        // changing them in place does not request a new layout.
        fragment.binding.tvUse.layoutParams = fragment.binding.tvUse.layoutParams
        fragment.binding.ivUse.visibility = View.GONE
        fragment.binding.clTrail.visibility = View.VISIBLE

        // A positive value enables the trial button and shows its icon; zero disables it, hides the
        // icon and picks its message below.
        if (value > 0) {
            fragment.binding.tvTrail.text = fragment.getString(R.string.go_to_try_out)
            fragment.binding.tvTrail.textSize = 14f
            fragment.binding.btnTrailIcon.visibility = View.VISIBLE
            fragment.binding.btnTrail.isEnabled = true
            (fragment.binding.tvTrail.layoutParams as ConstraintLayout.LayoutParams).setMargins(AppUtils.toRoundedInt(7), 0, AppUtils.toRoundedInt(1), 0)
            fragment.binding.tvTrail.layoutParams = fragment.binding.tvTrail.layoutParams
            // This cameraId string differs from the one in the zero branch only in its middle
            // segment.
            fragment.cameraId = "样图页_试用${fragment.navArgs.cameraId}_有_解锁"
        } else {
            // For example, value 0 with canUpdate true shows today_no_trial_time at 11f; with
            // canUpdate false it shows no_trial_attempts at 14f.
            if (TrialManager.canUpdate(fragment.navArgs.cameraId)) {
                fragment.binding.tvTrail.text = fragment.getString(R.string.today_no_trial_time)
                fragment.binding.tvTrail.textSize = 11f
            } else {
                fragment.binding.tvTrail.text = fragment.getString(R.string.no_trial_attempts)
                fragment.binding.tvTrail.textSize = 14f
            }
            fragment.binding.btnTrailIcon.visibility = View.GONE
            fragment.binding.btnTrail.isEnabled = false
            (fragment.binding.tvTrail.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
            fragment.binding.tvTrail.layoutParams = fragment.binding.tvTrail.layoutParams
            fragment.cameraId = "样图页_试用${fragment.navArgs.cameraId}_无_解锁"
        }
    }
}
