/*
 * Supplies overlay params for 0 degrees through the state's endInfoBuilder.
 */
package com.prilaren.camcorder.helper.ui

class ZeroRotationProvider(
    private val state: RotationLayoutState
) : () -> OverlayLayoutParams {

    override fun invoke() = with(state) { endInfoBuilder(target, 0) }
}
