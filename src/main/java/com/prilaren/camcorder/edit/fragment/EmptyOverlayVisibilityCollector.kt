/*
 * Forwards each value of the navigation view model's page flow to the empty overlay fragment via
 * an EditEmptyNavCollector tagged 0.
 */
package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

public final class EmptyOverlayVisibilityCollector(private val fragment: EditEmptyOverlayFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.navigationVM.pageFlow.collect(EditEmptyNavCollector(fragment, 0))
    }
}
