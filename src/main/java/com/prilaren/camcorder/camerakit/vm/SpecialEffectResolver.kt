/*
 * Returns the requested special effect only when its id is in the given list and it is not a pro
 * effect for a non-pro user; otherwise it returns the none effect.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.purchase.PurchaseManager3

class SpecialEffectResolver {
    suspend operator fun invoke(
        effect: SpecialEffect,
        list: List<SpecialEffect>,
    ): SpecialEffect {
        val unlocked = list.any { it.id == effect.id }
        return if ((effect.pro && !PurchaseManager3.INSTANCE.isProUser()) || !unlocked) {
            SpecialEffect.noneSpecialEffect
        } else {
            effect
        }
    }
}
