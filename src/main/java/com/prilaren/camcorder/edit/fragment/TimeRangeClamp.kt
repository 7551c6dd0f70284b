/*
 * Returns the offset of currentMs into the range, clamped to between zero and the range length,
 * paired with that length.
 */
package com.prilaren.camcorder.edit.fragment

/**
 * Throws when endMs < startMs; for example, start 1000, end 3000 and current 4500 give (2000,
 * 2000).
 */
suspend fun timeRangeClamp(startMs: Long, endMs: Long, currentMs: Long): Pair<Long, Long> =
    (currentMs - startMs).coerceIn(0L, endMs - startMs) to (endMs - startMs)
