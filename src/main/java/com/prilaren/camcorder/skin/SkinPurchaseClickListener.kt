/*
 * Handles a tap on a skin's use button. A pro skin tapped by a user without pro opens the purchase
 * screen with a tracking label built from the skin id. Otherwise the skin is applied at once.
 * Nothing happens without a holder.
 */
package com.prilaren.camcorder.skin

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.model.skin.SkinConfig
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class SkinPurchaseClickListener(
    private val adapter: SkinPictureAdapter,
    private val skinConfig: SkinConfig,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // The skin is resolved before the holder check, so this lookup runs even when nothing
        // follows.
        val ctx = adapter.skinOf(skinConfig)
        adapter.holder?.run {
            if (ctx.isPro && !PurchaseManager3.INSTANCE.isProUser()) {
                fragment.wentToPurchase = true
                NavControllerUtils.navigateToDirections(fragment.findNavController(), SkinSwitchFragmentDirections.actionSkinSwitchFragmentToNavPurchase("会员皮肤${ctx.id}_内购页", "skin_pay")
                )
            } else {
                SkinSwitchFragment.applySkin(fragment, ctx)
            }
        }
    }

}
