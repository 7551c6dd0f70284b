/*
 * Feeds each skin id from the view model into a SkinSwitchCollector built with 0.
 */
package com.prilaren.camcorder.skin

class SkinSwitchFlowCollector(private val fragment: SkinSwitchFragment) {
    suspend fun collect() {
        fragment.viewModel.skinIdFlow.collect(SkinSwitchCollector(fragment, 0))
    }
}
