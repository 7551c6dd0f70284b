/*
 * Suspending action that asks the fragment to play its purchase-success dialog.
 */
package com.prilaren.camcorder.preview.trialTimesLack

class LoadTrialStateCoroutine(private val fragment: BaseTrialTimesLackFragment) {
    suspend operator fun invoke() {
        fragment.playPurchaseSucDialog()
    }
}
