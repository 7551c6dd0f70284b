/*
 * Forwards each value of the navigation view model's secondary flow to the empty overlay fragment
 * via an EditEmptyNavCollector tagged 1.
 */
package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

public final class EmptyOverlayStateCollector(private val fragment: EditEmptyOverlayFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.navigationVM.secondaryFlow.collect(EditEmptyNavCollector(fragment, 1))
    }
}
