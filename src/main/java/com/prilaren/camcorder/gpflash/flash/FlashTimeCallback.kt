/*
 * Converts each timed callback into a millisecond value and offers it, without suspending, to the
 * adapter's action channel.
 */
package com.prilaren.camcorder.gpflash.flash

import kotlin.time.Duration.Companion.microseconds

class FlashTimeCallback(
    private val adapter: GpFlashAdapter,
) : (Long, Long) -> Unit {

    override fun invoke(timeUs: Long, remaining: Long) {
        // A fixed offset is subtracted before the unit conversion, so 1_000_002_500_000 µs becomes
        // 2_500 ms.
        val boundedTime = (timeUs - 1_000_000_000_000)
            .microseconds
            .inWholeMilliseconds

        adapter.actionChannel.trySend(boundedTime)
    }
}
