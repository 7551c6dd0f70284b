package com.prilaren.camcorder.preview

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.helper.AppUtils
import kotlinx.coroutines.flow.FlowCollector

class TrialStatusCollector(val fragment: BaseCameraDetailFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // A negative value shows f and hides p; zero or positive shows p.
        if (value < 0) {
            fragment.binding.f.visibility = View.VISIBLE
            fragment.binding.p.visibility = View.GONE
            return
        }

        fragment.binding.g.text = fragment.getString(R.string.unlock_to_use)
        (fragment.binding.g.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
        // Reassigning layoutParams makes the view lay out again, so the margins changed in place
        // take effect.
        fragment.binding.g.layoutParams = fragment.binding.g.layoutParams
        fragment.binding.f.visibility = View.GONE
        fragment.binding.p.visibility = View.VISIBLE

        // A positive value enables c and shows d; zero disables c, hides d and picks its message
        // below.
        if (value > 0) {
            fragment.binding.e.text = fragment.getString(R.string.go_to_try_out)
            fragment.binding.e.textSize = 14f
            fragment.binding.d.visibility = View.VISIBLE
            fragment.binding.c.isEnabled = true
            (fragment.binding.e.layoutParams as ConstraintLayout.LayoutParams).setMargins(AppUtils.toRoundedInt(7), 0, AppUtils.toRoundedInt(1), 0)
            fragment.binding.e.layoutParams = fragment.binding.e.layoutParams
            // Each branch sets cameraId to its own string built around navArgs.cameraId.
            fragment.cameraId = "样图页_试用${fragment.navArgs.cameraId}_有_解锁"
        } else {
            // canUpdate picks the message; only this one uses the smaller 11f size, the others use
            // 14f.
            if (TrialManager.canUpdate(fragment.navArgs.cameraId)) {
                fragment.binding.e.text = fragment.getString(R.string.today_no_trial_time)
                fragment.binding.e.textSize = 11f
            } else {
                fragment.binding.e.text = fragment.getString(R.string.no_trial_attempts)
                fragment.binding.e.textSize = 14f
            }
            fragment.binding.d.visibility = View.GONE
            fragment.binding.c.isEnabled = false
            (fragment.binding.e.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
            fragment.binding.e.layoutParams = fragment.binding.e.layoutParams
            fragment.cameraId = "样图页_试用${fragment.navArgs.cameraId}_无_解锁"
        }
    }
}
