/*
 * Holds one flag, shouldPop, which defaults to true.
 */
package com.prilaren.camcorder.model.rate

data class RateStarConfig(val shouldPop: Boolean = true)
