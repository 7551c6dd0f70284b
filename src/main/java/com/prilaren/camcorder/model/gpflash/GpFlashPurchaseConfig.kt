/*
 * Holds the purchase page's photos as a plain list of strings.
 */
package com.prilaren.camcorder.model.gpflash

data class GpFlashPurchaseConfig(
    val photoList: List<String>
)
