/*
 * Supplies overlay params for 90 degrees through the state's endInfoBuilder.
 */
package com.prilaren.camcorder.helper.ui

class Rotation90Provider(
    private val state: RotationLayoutState
) : () -> OverlayLayoutParams {

    override fun invoke() = with(state) { endInfoBuilder(target, 90) }
}
