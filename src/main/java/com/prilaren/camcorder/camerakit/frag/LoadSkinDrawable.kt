/*
 * Joins rootPath and config.path and decodes that file. It returns null when
 * Drawable.createFromPath cannot decode it.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.drawable.Drawable
import com.prilaren.camcorder.model.skin.SkinSetSelectorConfig

suspend fun loadSkinDrawable(rootPath: String, config: SkinSetSelectorConfig): Drawable? {
    return Drawable.createFromPath("$rootPath/${config.path}")
}
