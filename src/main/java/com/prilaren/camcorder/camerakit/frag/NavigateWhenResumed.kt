/*
 * Navigates from the intro screen to the empty screen once the intro's view lifecycle has reached
 * the resumed state.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.lifecycle.Lifecycle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.navigateToDirections
import com.prilaren.camcorder.util.ktx.repeatOnLifecycle

/**
 * viewLifecycleOwner throws when the fragment has no view, so this must run while the view exists.
 */
private suspend fun IntroFragment.navigateWhenResumed() {
    // Navigation waits until this helper returns; it comes from the app's own ktx package, so its
    // suspending behavior is defined there.
    repeatOnLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
    findNavController().navigateToDirections(
        ActionOnlyNavDirections(
            R.id.action_introFragment_to_emptyFragment
        )
    )
}

/**
 * Runs [navigateWhenResumed] as a coroutine body (the intro's end-of-animation listener launches it).
 */
class NavigateWhenResumed(
    private val fragment: IntroFragment,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; navigation runs in whichever coroutine launched this.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        fragment.navigateWhenResumed()
    }
}
