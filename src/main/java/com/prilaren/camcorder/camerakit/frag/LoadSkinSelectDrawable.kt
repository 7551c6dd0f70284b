/*
 * Joins rootPath and config.selectPath and decodes that file. It returns null when
 * Drawable.createFromPath cannot decode it.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.drawable.Drawable
import com.prilaren.camcorder.model.skin.SkinSetSelectorConfig

suspend fun loadSkinSelectDrawable(
    rootPath: String,
    config: SkinSetSelectorConfig
): Drawable? =
    Drawable.createFromPath("$rootPath/${config.selectPath}")
