/*
 * Handles a tap on the capture screen's splice button by leaving for the splice screen. It first
 * makes the button unclickable to block repeat taps and pauses playback if it is running.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.navigateToDirections

class CaptureButtonClick(private val fragment: ProjectCaptureFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.binding.btnSplice.isClickable = false
        if (fragment.player?.isPlaying == true) {
            fragment.togglePlayback()
        }
        // The player position is stored as pendingSeekTime before navigating; with no player it is
        // 0.
        fragment.pendingSeekTime = fragment.player?.currentPosition ?: 0L
        fragment.findNavController().navigateToDirections(
            ActionOnlyNavDirections(R.id.action_projectCaptureFragment_to_spliceImageFragment)
        )
    }
}
