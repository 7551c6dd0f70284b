/*
 * Identifies a device brand by its model and manufacturer strings.
 */
package com.prilaren.camcorder.model.camera.fix

data class FixBrand(
    val model: String,
    val manufacturer: String,
) {
    /**
     * 参数的model和manufacturer同时一一包含，即认为brand是同一品牌
     */
    fun isSameBrand(brand: FixBrand): Boolean {
        // The match is one-way: the argument's fields must contain this instance's, so model "X1"
        // matches argument "X1 Pro" but not the reverse.
        return brand.model.contains(model) && brand.manufacturer.contains(manufacturer)
    }
}
