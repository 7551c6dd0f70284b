/*
 * Handles a click on one skin entry: the adapter's click listener hears of the skin first, then
 * the adapter marks it selected.
 */
package com.prilaren.camcorder.skin

import android.view.View
import com.prilaren.camcorder.model.skin.Skin

class SkinColorClickHandler(private val adapter: SkinColorAdapter, private val config: Skin) : Function1<View, Unit> {
    override fun invoke(v: View) {
        adapter.clickListener.invoke(config)
        adapter.setSelectedSkin(config)
    }
}
