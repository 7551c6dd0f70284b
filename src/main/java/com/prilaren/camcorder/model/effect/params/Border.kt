/*
 * One border variant: a file name, the ratio it targets, an output-size array and a
 * visible-rectangle array. Generated data-class equality would compare arrays by identity, so
 * equality and hashing are written by hand over all four fields.
 */
package com.prilaren.camcorder.model.effect.params

data class Border(
    val fileName: String,
    val targetRatio: Float,
    val outputSize: FloatArray,
    val showRect: FloatArray
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The class check above makes this cast succeed, so the fields of other can be read.
        other as Border
        if (fileName != other.fileName) return false
        if (targetRatio != other.targetRatio) return false
        if (!outputSize.contentEquals(other.outputSize)) return false
        if (!showRect.contentEquals(other.showRect)) return false
        return true
    }

    /**
     * Hashes the same four fields as equals with the usual 31 multiplier. contentHashCode pairs
     * with contentEquals, so borders that are equal hash the same.
     */
    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + targetRatio.hashCode()
        result = 31 * result + outputSize.contentHashCode()
        return 31 * result + showRect.contentHashCode()
    }
}
