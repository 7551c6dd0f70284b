package com.prilaren.camcorder.purchase

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel

class PurchaseVM : ViewModel() {

    /**
     * With an unlimited buffer, sends never suspend and events wait until someone receives them.
     */
    private val purchaseChannel = Channel<Unit>(Channel.UNLIMITED)

    val purchaseEvents = purchaseChannel
}
