package com.prilaren.camcorder.purchase

import android.app.Activity

/**
 * A payment channel: pays for one product and answers whether it was bought.
 */
interface PurchaseHub {
    suspend fun pay(productId: String, payload: Any?, activity: Activity?): Result<Boolean>
}
