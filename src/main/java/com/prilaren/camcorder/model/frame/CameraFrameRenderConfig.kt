/*
 * Describes which ratio orientations a frame supports and chooses, from the frame's templates, the
 * one whose ratio best fits a camera ratio. Template ratio strings such as "4x3" are parsed into
 * floats. Templates are compared first by their long-side-to-short-side ratio, and any ties are
 * then settled by the raw ratio.
 */
package com.prilaren.camcorder.model.frame

import com.prilaren.camcorder.model.camera.CameraRatioItem
import kotlin.math.abs

data class CameraFrameRenderConfig(
    val frameId: String,
    val supportRatio: List<String>,
    val supportRatioType: String = "ALL",
    val templates: List<CameraFrameRenderTemplate>
) {
    /**
     * Unknown type strings fall back to ALL, the same as the default value.
     */
    fun getSupportRatioTypeEnum() = when (supportRatioType) {
        "SPECIAL" -> FrameSupportRatioType.SPECIAL
        "ALL" -> FrameSupportRatioType.ALL
        "HORIZONTAL" -> FrameSupportRatioType.HORIZONTAL
        "VERTICAL" -> FrameSupportRatioType.VERTICAL
        else -> FrameSupportRatioType.ALL
    }

    /**
     * SPECIAL accepts every ratio, just like ALL; a square ratio of exactly 1 counts as vertical,
     * not horizontal.
     */
    fun frameIsSupportRatio(curRatio: Float) = when (getSupportRatioTypeEnum()) {
        FrameSupportRatioType.ALL -> true
        FrameSupportRatioType.HORIZONTAL -> curRatio > 1
        FrameSupportRatioType.VERTICAL -> curRatio <= 1
        FrameSupportRatioType.SPECIAL -> true
    }

    /**
     * Horizontal mode divides h by w, otherwise w is divided by h; for example, w=3 and h=4 give
     * 0.75 when not in horizontal mode, which is then treated as vertical.
     */
    fun frameIsSupportRatio(ratioItem: CameraRatioItem, isHorizontalMode: Boolean) =
        frameIsSupportRatio((if (isHorizontalMode) ratioItem.h.toFloat() / ratioItem.w else ratioItem.w.toFloat() / ratioItem.h).toFloat())

    fun findMostCompatTemplate(ratio: Float): CameraFrameRenderTemplate {
        if (templates.size == 1) {
            return templates[0]
        }

        var compatList = mutableListOf(templates[0])

        // Turning the ratio into long side over short side makes 0.75 and 1.333 both become 1.333,
        // so this first pass ignores orientation.
        val inverseRatio = if (ratio > 1) ratio else 1f / ratio
        var inverseMinDiff = Float.MAX_VALUE
        // 先找到最符合的模版集合
        templates.forEach {
            val cur = abs(inverseCompatRatio(it) - inverseRatio)
            if (cur < inverseMinDiff) {
                inverseMinDiff = cur
                compatList.clear()
                compatList.add(it)
            } else if (cur == inverseMinDiff) {
                // 保留相同的临时集合
                compatList.add(it)
            }
        }

        // Tied templates usually differ only in orientation: for ratio 0.75, "4x3" and "3x4" both
        // tie at 1.333, then their raw ratios 1.333 and 0.75 make "3x4" win; among equal raw
        // differences the earliest template is kept.
        if (compatList.size > 1) {
            // 在相同列表中，再找到最符合的模版
            var minDiff = Float.MAX_VALUE
            var res = compatList[0]
            compatList.forEach {
                val cur = abs(compatRatio(it) - ratio)
                if (cur < minDiff) {
                    minDiff = cur
                    res = it
                }
            }
            return res
        }

        return compatList[0]
    }

    private fun compatRatio(template: CameraFrameRenderTemplate): Float {
        val arr = template.ratio.split("x")
        // Malformed ratio strings return Float.MAX_VALUE, so they lose every closeness comparison.
        if (arr.size != 2) return Float.MAX_VALUE
        return try {
            arr[0]
                .toFloat() / arr[1].toFloat()
        } catch (e: Exception) {
            Float.MAX_VALUE
        }
    }

    // 模版比例中长边与短边之比
    private fun inverseCompatRatio(template: CameraFrameRenderTemplate): Float {
        var res = Float.MAX_VALUE
        val arr = template.ratio.split("x")
        if (arr.size != 2) return Float.MAX_VALUE
        try {
            res =
                if (arr[0].toFloat() > arr[1].toFloat()) arr[0]
                    .toFloat() / arr[1].toFloat() else arr[1]
                    .toFloat() / arr[0].toFloat()
        } catch (e: Exception) {
        }
        return res
    }
}
