/*
 * Holds a PurchaseResult event stream. The Int.MAX_VALUE buffer means emit never suspends, but
 * with no replay, events sent before anyone collects are lost. publicUserEvents is its read-only
 * view.
 */
package com.prilaren.camcorder.purchase

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class UserVM : ViewModel() {

    val userEvents = MutableSharedFlow<PurchaseResult>(extraBufferCapacity = Int.MAX_VALUE)

    val publicUserEvents: SharedFlow<PurchaseResult> = userEvents.asSharedFlow()

}
