/*
 * Holds parameters for a tag: a localized filename, a four-entry int array, four margins in dp and
 * a height in dp.
 */
package com.prilaren.camcorder.model.camera

import com.prilaren.camcorder.model.Localizable

data class NewTagParams(
    val filename: Localizable = Localizable(),
    val alignParent: IntArray = intArrayOf(-1, 0, 0, -1),
    val marginDp: FloatArray = floatArrayOf(0f, 0f, 0f, 0f),
    val heightDp: Float = 20f
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and any other class before the cast below.
        if (javaClass != other?.javaClass) return false

        other as NewTagParams

        if (filename != other.filename) return false
        if (!alignParent.contentEquals(other.alignParent)) return false
        if (!marginDp.contentEquals(other.marginDp)) return false
        return heightDp == other.heightDp
    }

    /**
     * Mirrors equals by hashing array contents, so instances that compare equal also hash alike in
     * sets and maps.
     */
    override fun hashCode(): Int {
        var result = filename.hashCode()
        result = 31 * result + alignParent.contentHashCode()
        result = 31 * result + marginDp.contentHashCode()
        result = 31 * result + heightDp.hashCode()
        return result
    }
}
