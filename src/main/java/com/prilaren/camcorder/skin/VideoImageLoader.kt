/*
 * Decodes the shoot button's video image on the IO dispatcher, then sets it on the view back in
 * the caller's context.
 */
package com.prilaren.camcorder.skin

import android.widget.ImageView
import com.prilaren.camcorder.model.skin.SkinSwitchConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoImageLoader(
  view: ImageView,
  rootPath: String,
  config: SkinSwitchConfig
) {
  // A null decode result clears the view's image.
  view.setImageDrawable(withContext(Dispatchers.IO) {
    VideoDrawableLoader(rootPath, config)
  })
}
