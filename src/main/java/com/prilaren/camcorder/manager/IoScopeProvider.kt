/*
 * Returns a new, independent CoroutineScope on the IO dispatcher on each call.
 */
package com.prilaren.camcorder.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object IoScopeProvider : () -> CoroutineScope {

    override fun invoke() = CoroutineScope(Dispatchers.IO)
}
