package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.wx.RecordRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Reloads the goods prices from the pay server without waiting for them. PurchaseManager hands it
 * out as store.priceLoader and holder.manager.
 */
class GoodsPriceLoader {
    @JvmField
    val priceLoader: GoodsPriceLoader = this

    @JvmField
    val manager: GoodsPriceLoader = this

    fun refresh() {
        MainScope().launch { RecordRepository.loadGoodsPrices() }
    }

    fun update() = refresh()
}
