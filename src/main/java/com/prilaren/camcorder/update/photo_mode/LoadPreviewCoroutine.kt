/*
 * Reads the photo-mode preview config off the main thread, then loads its thumbnail, prepares its
 * video player and animates the dialog in. If no config loads, the dialog closes itself instead.
 * The title views referenced by the barriers slide up from screen height while the background
 * fades in, both over 500 ms. After that delay the view group slides and fades in.
 */
package com.prilaren.camcorder.update.photo_mode

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.media3.common.MediaItem
import androidx.navigation.fragment.findNavController
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.activity.SwitchingAnimatorListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhotoModeUpdateDialog.LoadPreviewCoroutine() {
    val config = withContext(Dispatchers.IO) { loadPhotoModeConfig() }
    // With no config there is nothing to preview, so the dialog pops itself off the back stack and
    // stops here.
    if (config == null) {
        findNavController().navigateUp()
        return
    }

    Glide.with(requireContext())
        .load(ResourceUrls.resolveUrl("update/preview/" + config.thumbPath.localize()))
        .into(binding.thumb)

    val mediaItem = MediaItem.fromUri(ResourceUrls.resolveUrl("update/preview/" + config.videoPath.localize()))
    // Player setup must run on the main thread, and immediate skips re-dispatching when the code
    // is already there.
    withContext(Dispatchers.Main.immediate) { setupPlayer(mediaItem) }

    val height = resources.displayMetrics.heightPixels.toFloat()
    // Parks the view group a full screen height down so it stays out of sight until the delayed
    // animation below moves it.
    binding.viewGroup.translationY = height
    setControlsVisible(true)
    val titleAnimList = binding.barriers.referencedIds.map { id ->
        ObjectAnimator.ofFloat(binding.root.findViewById<View>(id), "translationY", height, 0f)
    }
    AnimatorSet().apply {
        playTogether(*titleAnimList.toTypedArray())
        duration = 500
        start()
    }
    ObjectAnimator.ofFloat(binding.background, "alpha", 0f, 1f).apply {
        duration = 500
        start()
    }

    AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(binding.viewGroup, "translationY", binding.viewGroup.height.toFloat(), 0f),
            ObjectAnimator.ofFloat(binding.viewGroup, "alpha", 0f, 1f),
        )
        // Waits out the 500 ms title and background animations so this one starts as they finish.
        startDelay = 500
        duration = 200
        addListener(SwitchingAnimatorListener(this@LoadPreviewCoroutine, 5))
        start()
    }
}
