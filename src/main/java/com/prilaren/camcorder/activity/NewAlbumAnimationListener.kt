/*
 * Applies each float frame of a ValueAnimator to album views: kind 0 sets the mask's alpha, kind 1
 * sets the folder panel's translationY, and any other kind also hides the folder container on the
 * final frame.
 */
package com.prilaren.camcorder.activity

import android.animation.ValueAnimator
import android.view.View

// kind selects which view the animated value drives
internal class NewAlbumAnimationListener(private val activity: NewAlbumActivity, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val value = animation.animatedValue as Float
                activity.binding.albumMaskView.alpha = value
            }
            1 -> activity.binding.folderListPanel.translationY = animation.animatedValue as Float
            else -> {
                activity.binding.folderListPanel.translationY = animation.animatedValue as Float
                // The container is hidden only once the fraction is exactly 1, after the panel's
                // last position has been set.
                if (animation.animatedFraction == 1.0f) {
                    activity.binding.flFolderListContainer.visibility = View.INVISIBLE
                }
            }
        }
    }
}
