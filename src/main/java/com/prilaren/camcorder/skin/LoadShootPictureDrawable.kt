/*
 * Decodes the shoot button's picture image from a file under the given root directory, or returns
 * null if it cannot be decoded.
 */
package com.prilaren.camcorder.skin

import android.graphics.drawable.Drawable
import com.prilaren.camcorder.model.skin.SkinSwitchConfig

fun loadShootPictureDrawable(rootPath: String, config: SkinSwitchConfig): Drawable? {
    return Drawable.createFromPath("$rootPath/${config.btnShootRes.picture}")
}
