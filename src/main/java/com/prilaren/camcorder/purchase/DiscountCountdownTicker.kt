/*
 * Writes the wall-clock time into the view model's currentTime, then sleeps for tickInterval,
 * repeating until remainingTime reads zero or below.
 */
package com.prilaren.camcorder.purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class DiscountCountdownTicker(
    private val vm: DiscountCountdownVM
) : suspend (CoroutineScope) -> Unit {

    // Refreshes the current time once per tick until no time is left.
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The first pass skips the remaining-time check, so currentTime is set at least once even
        // when remainingTime already reads 0 or less.
        var isFirstLoop = true
        while (true) {
            if (!isFirstLoop) {
                val remainingTime = vm.remainingTime.value
                if (remainingTime <= 0L) {
                    return
                }
            }
            vm.currentTime.update { System.currentTimeMillis() }
            isFirstLoop = false
            delay(vm.tickInterval)
        }
    }
}
