/*
 * Passes toast requests to an observer through a conflated channel, so only the newest unread item
 * is kept and any older unread one is dropped.
 */
package com.prilaren.camcorder.view.toast

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel

class ToastVM : ViewModel() {
    private val events = Channel<ToastItem>(Channel.CONFLATED)
    val eventFlow = events

    fun enqueue(icon: Int, bubble: Int, duration: Int, text: String) {
        val item = ToastItem(text, icon, bubble, duration)
        // trySend never suspends; on this channel it replaces any pending item.
        events.trySend(item)
    }

    fun showMessage(message: String) = Companion.showMessage(this, message)

    companion object {
        @JvmStatic
        fun showMessage(vm: ToastVM, message: String) {
            vm.enqueue(-1, -1, 1500, message)
        }
    }
}
