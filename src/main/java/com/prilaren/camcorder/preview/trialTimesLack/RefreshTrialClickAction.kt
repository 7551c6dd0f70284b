/*
 * On click, shows the refresh-trials toast, then navigates up only when TrailManager reports its
 * next update time falls on a different day from the fragment's startTime.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.view.View
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.fragment.BaseFragment

class RefreshTrialClickAction(private val fragment: BaseTrialTimesLackFragment) : (View) -> Unit {
    override operator fun invoke(it: View) {
        val c1 = TrailManager.nextUpdateTime()
        BaseFragment.showToast(fragment, fragment.getString(R.string.refresh_today_trial_times))
        if (TrailManager.isDifferentDay(c1, fragment.startTime)) {
            fragment.findNavController().navigateUp()
        }
    }
}
