/*
 * Loads a skin's selected and normal images on the IO dispatcher and installs them on an ImageView
 * as one state list, so the image follows the view's selected state; the two loads run one after
 * the other.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import com.prilaren.camcorder.model.skin.SkinSetSelectorConfig
import kotlinx.coroutines.withContext

private suspend fun loadSelectorDrawable(
    view: ImageView,
    rootPath: String,
    config: SkinSetSelectorConfig
) {
    val selectDrawable = withContext(kotlinx.coroutines.Dispatchers.IO) {
        loadSkinSelectDrawable(rootPath, config)
    }
    val normalDrawable = withContext(kotlinx.coroutines.Dispatchers.IO) {
        loadSkinDrawable(rootPath, config)
    }
    // This runs back in the caller's context after withContext returns, so callers must be on the
    // main thread to touch the view.
    view.setImageDrawable(StateListDrawable().apply {
        if (selectDrawable != null) {
            // The selected entry goes first because a StateListDrawable uses the first matching
            // entry, and the empty set added below matches every state.
            addState(intArrayOf(android.R.attr.state_selected), selectDrawable)
        }
        // A missing image just leaves out its state; if both are null the view gets an empty
        // StateListDrawable.
        if (normalDrawable != null) {
            addState(intArrayOf(), normalDrawable)
        }
    })
}

internal suspend fun LoadSelectorDrawable(view: ImageView, rootPath: String, config: SkinSetSelectorConfig) =
    loadSelectorDrawable(view, rootPath, config)
