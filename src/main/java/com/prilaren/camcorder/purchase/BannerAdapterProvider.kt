/*
 * Builds a new PurchaseBannerAdapter from the dialog's context each time it is invoked, acting as
 * a factory function.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.purchase.banner.PurchaseBannerAdapter

class BannerAdapterProvider(private val dialog: PurchaseDialog) : () -> PurchaseBannerAdapter {
    override operator fun invoke(): PurchaseBannerAdapter = PurchaseBannerAdapter(dialog.requireContext())
}
