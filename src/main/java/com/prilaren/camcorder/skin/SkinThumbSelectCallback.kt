package com.prilaren.camcorder.skin

class SkinThumbSelectCallback(
    private val fragment: SkinSwitchFragment,
) : (String) -> Unit {
    override fun invoke(selectSkinId: String) {
        // Animates the pager to the page that holds the selected skin id.
        val index = fragment.pagerAdapter().indexOfSkinId(selectSkinId)
        fragment.binding.viewPager.setCurrentItem(index, true)
    }
}
