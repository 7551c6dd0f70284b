/*
 * Starts the full-screen loading view, waits 2000 ms, then hides it; cancellation during the delay
 * skips the hide.
 */
package com.prilaren.camcorder.setting

import kotlinx.coroutines.delay

suspend fun memberServiceDelayedHide(fragment: MemberServiceFragment) {
        fragment.binding.fullLoading.startLoading()
    delay(2000)
    MemberServiceFragment.hideLoading(fragment)
}
