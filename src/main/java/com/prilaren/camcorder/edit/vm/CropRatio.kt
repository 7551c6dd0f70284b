package com.prilaren.camcorder.edit.vm

/**
 * Output ratios of the size panel; ratioValue is width / height.
 */
enum class CropRatio(val ratioValue: Float) {
    RATIO_4_5(4f / 5f),
    RATIO_5_4(5f / 4f),
    RATIO_9_16(9f / 16f),
    RATIO_16_9(16f / 9f),
    RATIO_2_3(2f / 3f),
    RATIO_3_2(3f / 2f)
}
