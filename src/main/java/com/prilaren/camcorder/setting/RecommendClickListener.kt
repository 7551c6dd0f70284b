/*
 * Click handler for the ad recommendation page; the mode is fixed at construction. In the toggle
 * branch the fragment's flag is flipped first, so the view's selected state and the stored
 * preference both get the new value.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.channel.AdPersonalizedEdit
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.helper.PreferenceHelper

/**
 * Mode 0 goes back; any other mode flips the personalised-ads switch and stores it.
 */
class RecommendClickListener(
    private val fragment: AdRecommendationFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.findNavController().navigateUp()
            else -> {
                fragment.recommendEnabled = !fragment.recommendEnabled
                view.isSelected = fragment.recommendEnabled
                PreferenceHelper.editPreferences(AppDataPrefs.prefs, AdPersonalizedEdit(fragment.recommendEnabled))
            }
        }
    }
}
