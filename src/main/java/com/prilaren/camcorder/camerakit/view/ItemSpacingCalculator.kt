/*
 * Computes the horizontal spacing between items across the screen width, reading the item count at
 * call time.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.utils.ScreenUtils
import kotlin.jvm.internal.Ref

class ItemSpacingCalculator(
    private val count: Ref.IntRef,
    private val itemWidth: Int,
    private val blank: Float
) : () -> Float {
    /**
     * For example, width 1080, 4 items of 200 and blank 80 give (1080-800-80)/4.5, about 44.4.
     */
    override fun invoke(): Float =
        (ScreenUtils.getScreenWidth() - itemWidth * count.element - blank) /
                (count.element + 0.5f)
}
