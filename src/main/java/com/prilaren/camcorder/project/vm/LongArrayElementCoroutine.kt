/*
 * Reads the element at index and returns -1 for an out-of-range index, such as index 3 of a
 * three-element array.
 */
package com.prilaren.camcorder.project.vm

private class LongArrayElementCoroutine {
    suspend operator fun invoke(index: Int, array: LongArray): Long =
        array.getOrNull(index) ?: -1L
}
