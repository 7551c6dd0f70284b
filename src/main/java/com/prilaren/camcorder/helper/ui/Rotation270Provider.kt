/*
 * Supplies overlay params for 270 degrees through the state's endInfoBuilder.
 */
package com.prilaren.camcorder.helper.ui

class Rotation270Provider(
    private val state: RotationLayoutState
) : () -> OverlayLayoutParams {

    override fun invoke() = with(state) { endInfoBuilder(target, 270) }
}
