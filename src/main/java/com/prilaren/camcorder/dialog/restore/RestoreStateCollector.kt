/*
 * Waits out any login in progress, then runs fetchRecords in a cold flow collected by
 * FlowDispatchHandler for RestoreDialog.
 */
package com.prilaren.camcorder.dialog.restore

import com.prilaren.camcorder.activity.FlowDispatchHandler
import com.prilaren.camcorder.wx.RecordRepository
import com.prilaren.camcorder.wx.fetchRecords
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RestoreStateCollector(private val dialog: RestoreDialog): suspend (CoroutineScope)->Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        // Poll once a second until the login in progress has finished
        while (
            RecordRepository.loggingIn
        ){
            // If a login ends 2.5 s in, the 3 s check sees it; there is no wait at all when no
            // login is running.
            delay(1000)
        }

        flow { fetchRecords() }
            .collect(
                FlowDispatchHandler(dialog, 4)
            )
    }
}
