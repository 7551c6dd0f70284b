/*
 * Returns AppUtils.toRoundedInt(10) as a Float for the alternating RestoreFailedAnimateClick shake
 * keyframes.
 */
package com.prilaren.camcorder.dialog.restore

import com.prilaren.utils.AppUtils

object TenDpFloatSupplier: ()-> Float {
    override fun invoke(): Float {
        return AppUtils.toRoundedInt(10).toFloat()
    }
}
