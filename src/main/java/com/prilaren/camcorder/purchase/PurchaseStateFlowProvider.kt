/*
 * Gives callers a read-only view of the holder's pro flow that still tracks its updates.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.model.pro.P
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PurchaseStateFlowProvider(private val flowProvider: PurchaseFlowHolder) :
    () -> StateFlow<P> {
    override fun invoke(): StateFlow<P> {
        return flowProvider.proFlow.asStateFlow()
    }
}
