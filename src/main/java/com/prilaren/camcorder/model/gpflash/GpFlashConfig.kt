/*
 * Groups the flash video list with the purchase page settings into one configuration.
 */
package com.prilaren.camcorder.model.gpflash

data class GpFlashConfig(
    val videoList: List<GpFlashVideoConfig>,
    val purchasePage: GpFlashPurchaseConfig,
)
