package com.prilaren.camcorder.purchase

import android.app.Activity

/**
 * A payment channel: pays for one product and answers whether it was bought.
 */
interface PurchaseHub {
    /** Answers the channel's Result<Boolean>, boxed, so that Java channels can implement it. */
    suspend fun pay(productId: String, payload: Any?, activity: Activity?): Any?
}
