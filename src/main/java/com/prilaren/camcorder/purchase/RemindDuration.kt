package com.prilaren.camcorder.purchase

import java.util.concurrent.TimeUnit

/**
 * Whole hours left in the given time; the reminder divides it by 24 for the days it shows.
 */
fun remindDurationText(remainingMs: Long): Long = TimeUnit.MILLISECONDS.toHours(remainingMs)
