package com.prilaren.camcorder.dialog.restore

import com.prilaren.camcorder.activity.FlowDispatchHandler
import com.prilaren.camcorder.purchase.PurchaseHub
import com.prilaren.camcorder.purchase.PurchaseManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RestoreStateCollector(private val dialog: RestoreDialog): suspend (CoroutineScope)->Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        // Poll once a second until the login in progress has finished
        while (
            PurchaseManagerHolder.instance.wxHelper.recordRepository.loggingIn
        ){
            delay(1000)
        }

        // Collection starts only once loggingIn reads false; collect then suspends this call for
        // as long as the flow keeps emitting.
        PurchaseHub.manager.recordFetchHelper.recordRepository.fetchStateFlow
            .collect(
                FlowDispatchHandler(dialog, 4)
            )
    }
}
