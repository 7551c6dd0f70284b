/*
 * Reacts to a colour choice within a picture item. It records the chosen skin id as the one shown
 * for its skin type, hands that map to the thumbnail adapter and refreshes that skin's thumbnail
 * row. It then rebinds the item holder.
 */
package com.prilaren.camcorder.skin

import com.prilaren.camcorder.model.skin.Skin

class SkinSelectHandler(
    private val adapter: SkinPictureAdapter,
    private val vh: SkinPictureAdapter.VH,
) : (Skin) -> Unit {
    override fun invoke(ctx: Skin) {
        val skinConfig = SkinConfigRepository.findSkinConfig(ctx.id)
        val pos = adapter.indexOfSkin(skinConfig)
        adapter.showingMap[skinConfig.skinType] = ctx.id
        adapter.holder?.run {
            fragment.thumbAdapter.previewPaths = adapter.showingMap
            val thumbAdapter = fragment.thumbAdapter
            thumbAdapter.notifyItemChanged(thumbAdapter.indexOfSkin(skinConfig), 3)
        }
        // These rebinds run even when the adapter has no holder.
        vh.bindSkin(ctx)
        vh.bindPosition(pos)
        vh.bindPreview(pos)
    }
}
