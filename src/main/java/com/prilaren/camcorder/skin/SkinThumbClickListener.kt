/*
 * On a thumbnail tap, passes the skin type to the adapter's listener first, then marks that config
 * as selected.
 */
package com.prilaren.camcorder.skin

import android.view.View
import com.prilaren.camcorder.model.skin.SkinConfig

class SkinThumbClickListener(
    private val adapter: SkinThumbAdapter,
    private val skinConfig: SkinConfig,
) : (View) -> Unit {
    override fun invoke(it: View) {
        adapter.clickListener(skinConfig.skinType)
        adapter.setSelectedSkin(skinConfig)
    }

}
