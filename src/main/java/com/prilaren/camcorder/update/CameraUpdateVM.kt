/*
 * Holds a rendezvous String channel, so each send waits until a receiver takes it.
 */
package com.prilaren.camcorder.update

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel

class CameraUpdateVM : ViewModel() {
    private val eventChannel = Channel<String>(Channel.RENDEZVOUS)
    val events = eventChannel
}
