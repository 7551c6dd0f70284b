package com.prilaren.camcorder.edit.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Each event channel has a one-slot buffer with DROP_OLDEST. tryEmit always succeeds, a slow
 * collector sees only the newest pending event, and an event sent while nothing collects is lost
 * because there is no replay.
 */
class EditNavigationVM : ViewModel() {
    val pageEvents = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val pageFlow: SharedFlow<Any> = pageEvents.asSharedFlow()

    val secondaryFlow: SharedFlow<Any> = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    ).asSharedFlow()

    val overlayEvents = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val overlayFlow: SharedFlow<Any> = overlayEvents.asSharedFlow()

    val dialogEvents = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val dialogFlow: SharedFlow<Any> = dialogEvents.asSharedFlow()

    val sheetEvents = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val sheetFlow: SharedFlow<Any> = sheetEvents.asSharedFlow()

    val panelEvents = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val panelFlow: SharedFlow<Any> = panelEvents.asSharedFlow()

    val menuEvents = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val menuFlow: SharedFlow<Any> = menuEvents.asSharedFlow()

    /**
     * Keys and values are untyped, so readers must cast to the type the writer stored.
     */
    var stateByKey: HashMap<Any, Any> = HashMap()
}
