/*
 * Scrolls the fragment's picture pager, with animation, to the page of the skin id chosen among
 * the thumbnails.
 */
package com.prilaren.camcorder.skin

class SkinThumbSelectCallback(
    private val fragment: SkinSwitchFragment,
) : (String) -> Unit {
    override fun invoke(selectSkinId: String) {
        val index = fragment.pictureAdapter.indexOfSkinId(selectSkinId)
        fragment.binding.picturePager.setCurrentItem(index, true)
    }
}
