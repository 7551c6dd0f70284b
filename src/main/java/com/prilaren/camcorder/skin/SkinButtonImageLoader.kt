/*
 * Builds the shoot button's image from two skin files, pressed and normal, each decoded on the IO
 * dispatcher, and sets them on the view as one state list.
 */
package com.prilaren.camcorder.skin

import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import com.prilaren.camcorder.model.skin.SkinSwitchConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SkinButtonImageLoader(
  view: ImageView,
  rootPath: String,
  config: SkinSwitchConfig
) {
  // The two decodes run one after the other, not in parallel.
  val pressed = withContext(Dispatchers.IO) {
    PressedDrawableLoader(rootPath, config)
  }
  val normal = withContext(Dispatchers.IO) {
    loadShootPictureDrawable(rootPath, config)
  }
  val drawable = StateListDrawable().apply {
    // Order matters: the empty state set matches every state, so it must come last or the pressed
    // image never shows.
    addState(intArrayOf(android.R.attr.state_pressed), pressed)
    addState(intArrayOf(), normal)
  }
  view.setImageDrawable(drawable)
}
