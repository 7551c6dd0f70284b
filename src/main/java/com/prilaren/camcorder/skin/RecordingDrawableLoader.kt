/*
 * Decodes the shoot button's recording-state image from the skin file named in the config,
 * relative to rootPath.
 */
package com.prilaren.camcorder.skin

import android.graphics.drawable.Drawable
import com.prilaren.camcorder.model.skin.SkinSwitchConfig

fun RecordingDrawableLoader(
  rootPath: String,
  config: SkinSwitchConfig
): Drawable? {
  // Returns null when the file cannot be decoded.
  return Drawable.createFromPath("$rootPath/${config.btnShootRes.recording}")
}
