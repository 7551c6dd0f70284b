/*
 * A sequence-frame layer that lists name formats with matching frame counts. When random is set,
 * updateRandomEffect picks an index into nameFormat and copies the chosen path and count into
 * selectPath and selectTotalCount.
 */
package com.prilaren.camcorder.model.specialeffect

import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.data.AppDataPrefs2

data class SpecialEffectRenderSequenceFrameLayer(
    override val type: String = "sequenceFrame",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,
    val nameFormat: List<String> = listOf(""),
    var totalCount: List<Int> = listOf(0),
    val random: Boolean = false
) : SpecialEffectRenderCommonLayer() {
    override fun layerName(): String {
        // Always the first format, whatever updateRandomEffect selected.
        return nameFormat[0]
    }

    /**
     * These keep their defaults when random is false or nameFormat is empty.
     */
    var effectIndex = 0

    var selectPath: String = ""

    var selectTotalCount = 1

    override fun updateRandomEffect(randomInt: Int) {
        if (random && nameFormat.isNotEmpty()) {
            // For example, randomInt 7 with three formats gives index 1.
            effectIndex = randomInt % nameFormat.size
            // In compatible mode, a dataVersion other than 6 that is a valid name index replaces the random index.
            if (CamApp.isCompatible) {
                if (AppDataPrefs2.dataVersion != 6 && AppDataPrefs2.dataVersion in nameFormat.indices) {
                    effectIndex = AppDataPrefs2.dataVersion
                }
            }
            selectPath = nameFormat[effectIndex]
            // totalCount needs at least as many entries as nameFormat, or this index can fall
            // outside it.
            selectTotalCount = totalCount[effectIndex]
        }
    }
}
