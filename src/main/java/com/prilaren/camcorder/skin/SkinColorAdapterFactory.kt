/*
 * Creates a colour adapter for one picture item whose choices go to a SkinSelectHandler bound to
 * that item's holder.
 */
package com.prilaren.camcorder.skin

class SkinColorAdapterFactory(
    private val adapter: SkinPictureAdapter,
    private val vh: SkinPictureAdapter.VH,
) : () -> SkinColorAdapter {
    override fun invoke(): SkinColorAdapter {
        return SkinColorAdapter(
            adapter.context,
            SkinSelectHandler(adapter, vh),
        )
    }
}
