/*
 * Returns discountEndMillis minus the sum of both arguments; for example an end of 10000 with 1000
 * and 4000 gives 5000.
 */
package com.prilaren.camcorder.purchase

class RemainingTimeCalculator(
    private val vm: DiscountCountdownVM
) : suspend (Long, Long) -> Long {

    override suspend fun invoke(msLeft: Long, now: Long): Long {
        return vm.discountEndMillis - (msLeft + now)
    }
}
