/*
 * Downloads one skin, then stops if the fragment has been removed. Otherwise it redraws that
 * skin's config row with payload 2. On success it applies the skin, but only while that skin is
 * still the pending choice and no switch is running. On failure it shows a network-error toast.
 */
package com.prilaren.camcorder.skin

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.skin.Skin

class SkinDownloadUiUpdater(private val skin: Skin, private val fragment: SkinSwitchFragment) {
    suspend fun update() {
        val success = SkinConfigRepository.instance.downloadSkin(skin)
        if (fragment.isAdded && !fragment.isDetached) {
            val adapter = fragment.pictureAdapter
            val skinConfig = SkinConfigRepository.findSkinConfig(skin.id)
            val skinIndex = adapter.indexOfSkin(skinConfig)
            adapter.notifyItemChanged(skinIndex, 2)
            if (success) {
                if (fragment.pendingSkin == skin && !fragment.viewModel.isSwitching.value) {
                    SkinSwitchFragment.applySkin(fragment, skin)
                }
            } else {
                fragment.showToast(fragment.getString(R.string.network_error))
            }
        }
    }
}
