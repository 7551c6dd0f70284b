/*
 * Decodes the countdown drawable on the IO dispatcher, then sets it on the view in the caller's
 * context, which must be the view's thread.
 */
package com.prilaren.camcorder.skin

import android.widget.ImageView
import com.prilaren.camcorder.model.skin.SkinSwitchConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCountDownIntoView(view: ImageView, rootPath: String, config: SkinSwitchConfig) {
    val drawable = withContext(Dispatchers.IO) {
        loadCountDownDrawable(rootPath, config)
    }
    // A null drawable clears the image.
    view.setImageDrawable(drawable)
}
